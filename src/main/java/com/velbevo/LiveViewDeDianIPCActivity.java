/*
 * Runs LiveViewYLianIPCActivity unchanged, under a separate class name of its own.
 */
package com.velbevo;

public class LiveViewDeDianIPCActivity extends LiveViewYLianIPCActivity {
}

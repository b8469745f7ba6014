/*
 * Behaves exactly as LiveViewYLianIPCActivity; it only gives that screen another class name.
 */
package com.velbevo;

public class LiveViewCSeeIPCActivity extends LiveViewYLianIPCActivity {
}

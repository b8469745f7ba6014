/*
 * Identical to LiveViewYLianIPCActivity in behaviour; only the class name differs.
 */
package com.velbevo;

public class LiveViewStuCamIPCActivity extends LiveViewYLianIPCActivity {
}

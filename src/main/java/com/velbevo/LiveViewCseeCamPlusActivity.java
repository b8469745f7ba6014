/*
 * Behaves exactly as LiveViewYLianIPCActivity, under a different class name.
 */
package com.velbevo;

public class LiveViewCseeCamPlusActivity extends LiveViewYLianIPCActivity {
}

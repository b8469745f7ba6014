/*
 * Multi-channel recorder live view; it behaves exactly like its parent.
 */
package com.velbevo;

public class LiveViewYLianNvrMultiActivity extends LiveViewYLianNvrActivity {
}

/*
 * Adds nothing to ConfigAddDeviceInfoActivity; it runs that screen under another class name.
 */
package com.velbevo;

public class ConfigAddVelbevoDeviceInfoActivity extends ConfigAddDeviceInfoActivity {
}

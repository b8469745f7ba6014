/*
 * DeviceSettingActivity reused unchanged under another class name.
 */
package com.sylato;

public class DeviceIpcSettingActivity extends DeviceSettingActivity {
}

/*
 * Adds nothing, so it shows the same uid screen under another activity name.
 */
package com.sylato.yilianap;

public class kannskyTVAddDeviceWayActivity extends kannskyAddDeviceWayActivity {
}

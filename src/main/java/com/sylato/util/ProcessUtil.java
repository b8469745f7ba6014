/*
 * Reports whether any running service entry belongs to the given process. The match is an exact
 * string comparison on RunningServiceInfo.process, not on the service class.
 */
package com.sylato.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtil {

    public static boolean isServiceRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        // A null list is treated as nothing running.
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (processName.equals(info.process)) {
                return true;
            }
        }
        return false;
    }
}

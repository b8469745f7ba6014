/*
 * Wraps android.util.Log; setting the static isLog to false silences every method, and the
 * one-argument d logs under the tag "SAPHD". Callers still build their message strings either way.
 */
package com.sylato.util;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "SAPHD";
    public static boolean isLog = true;

    public static void d(String msg) {
        if (isLog) Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isLog) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isLog) Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isLog) Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isLog) Log.v(tag, msg);
    }
}

// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.b;

import android.util.Log;

/** The SDK's log (OSSLog): b() turns it on, a() logs info, b(tag, message) logs an error. */
public class e {

    private static final String TAG = "OSS-Android-SDK";
    private static volatile boolean enabled;

    public static void b() {
        enabled = true;
    }

    public static void a(String tag, String message) {
        if (enabled) {
            Log.i(TAG, tag + ": " + message);
        }
    }

    public static void b(String tag, String message) {
        if (enabled) {
            Log.e(TAG, tag + ": " + message);
        }
    }
}

/*
 * Asks for Android runtime permissions: requestPermission handles one permission picked by request
 * code, and requestMultiPermissions asks at once for every missing one from a fixed list. The
 * answer arrives later in the activity's onRequestPermissionsResult under the same request code.
 */
package com.sylato.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * The request codes double as the key for getPermission and as the code returned in the result
     * callback.
     */
    private static final int CODE_LOCATION = 3;
    private static final int CODE_READ_EXTERNAL_STORAGE = 4;
    private static final int CODE_WRITE_EXTERNAL_STORAGE = 5;
    private static final int CODE_MULTI_PERMISSION = 100;

    private static final String[] MULTI_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static String getPermission(int requestCode) {
        switch (requestCode) {
            case CODE_LOCATION:
                return Manifest.permission.ACCESS_FINE_LOCATION;
            case CODE_READ_EXTERNAL_STORAGE:
                return Manifest.permission.READ_EXTERNAL_STORAGE;
            case CODE_WRITE_EXTERNAL_STORAGE:
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            default:
                return null;
        }
    }

    public static boolean requestPermission(Activity activity, int requestCode) {
        String permission = getPermission(requestCode);
        // Below API 23 permissions are granted at install, so the result is true; an unknown code
        // also returns true without asking.
        if (permission == null || Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // false means a dialog is pending and the caller must wait for the result callback before
        // going on.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    public static void requestMultiPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : MULTI_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // When all are granted nothing is asked, and no callback follows.
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), CODE_MULTI_PERMISSION);
        }
    }
}

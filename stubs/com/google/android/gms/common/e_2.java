// Stand-in under the shortened name com.google.android.gms.common.e_2: Google Play services' GoogleApiAvailability; the services are not available here.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

public class e_2 {

    public static final int SERVICE_MISSING = 1;

    private static final e_2 INSTANCE = new e_2();

    public static e_2 a() {
        return INSTANCE;
    }

    public int a(Context context) {
        // Always reports SERVICE_MISSING, whatever the device has.
        return SERVICE_MISSING;
    }

    public void a(Activity activity) {
    }
}

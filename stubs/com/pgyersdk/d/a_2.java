// Stand-in under the shortened name com.pgyersdk.d.a_2: the Pgyer SDK's update check; there is no update server here, so it does nothing.
package com.pgyersdk.d;

import android.app.Activity;

public class a_2 {

    public static void a(Activity activity) {
    }
}

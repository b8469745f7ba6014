// Stand-in for Firebase's FirebaseInstanceId: Google Play services are not available here, so the instance id task fails.
package com.google.firebase.iid;

import com.google.android.gms.h.l;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId a() {
        return INSTANCE;
    }

    public l<a_2> e() {
        // Always fails at once; Firebase would fetch the id asynchronously.
        return l.a(new IllegalStateException("Google Play services are not available"));
    }
}

// Stand-in under the shortened name com.google.firebase.iid.a_2: Firebase's InstanceIdResult.
package com.google.firebase.iid;

public interface a_2 {

    String b();
}

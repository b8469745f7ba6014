// Stand-in under the shortened name com.google.android.gms.h.e: Google Play services' OnCompleteListener.
package com.google.android.gms.h;

public interface e<T> {

    void onComplete(l<T> task);
}

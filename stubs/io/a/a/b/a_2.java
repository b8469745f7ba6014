// Stand-in under the shortened name io.a.a.b.a_2: hands on to io.reactivex.android.schedulers.AndroidSchedulers.
package io.a.a.b;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class a_2 {

    private a_2() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}

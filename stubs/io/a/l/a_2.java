// Stand-in under the shortened name io.a.l.a_2: hands on to io.reactivex.schedulers.Schedulers.
package io.a.l;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class a_2 {

    private a_2() {
    }

    public static Scheduler b() {
        return Schedulers.io();
    }
}

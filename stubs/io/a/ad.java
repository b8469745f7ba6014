// Stand-in under the shortened name io.a.ad: io.reactivex.Observer, fed by io.a.x.subscribe.
package io.a;

import io.a.c.c;

public interface ad<T> {

    void onSubscribe(c d);

    void onNext(T t);

    void onError(Throwable e);

    void onComplete();
}

// Stand-in under the shortened name io.a.x: hands on to io.reactivex.Observable.
package io.a;

import io.a.c.c;
import io.a.f.h;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

public class x<T> implements ab<T> {

    private final Observable<T> observable;

    public x(Observable<T> observable) {
        this.observable = observable;
    }

    public static <T> x<T> a(T item) {
        return new x<>(Observable.just(item));
    }

    public final x<T> c(Scheduler scheduler) {
        return new x<>(observable.subscribeOn(scheduler));
    }

    public final x<T> a(Scheduler scheduler) {
        return new x<>(observable.observeOn(scheduler));
    }

    public final <R> x<R> i(h<? super T, ? extends ab<? extends R>> mapper) {
        return new x<R>(observable.flatMap(mapper));
    }

    public final void subscribe(final ad<? super T> observer) {
        observable.subscribe(new Observer<T>() {
            @Override
            public void onSubscribe(final Disposable d) {
                observer.onSubscribe(new c() {
                    @Override
                    public void dispose() {
                        d.dispose();
                    }

                    @Override
                    public boolean isDisposed() {
                        return d.isDisposed();
                    }
                });
            }

            @Override
            public void onNext(T t) {
                observer.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
    }

    @Override
    public final void subscribe(Observer<? super T> observer) {
        observable.subscribe(observer);
    }
}

// Stand-in under the shortened name com.google.android.gms.h.l: Google Play services' Task, here always already complete.
package com.google.android.gms.h;

public class l<T> {

    private final T result;
    private final Exception exception;

    private l(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> l<T> a(Exception exception) {
        return new l<>(null, exception);
    }

    public boolean b() {
        return exception == null;
    }

    public T d() {
        return result;
    }

    public Exception e() {
        return exception;
    }

    public l<T> a(e<T> listener) {
        // Calls the listener inline; Play services posts it to the main thread.
        listener.onComplete(this);
        return this;
    }
}

// Stands for the Aliyun OSS SDK; the cloud can't be reached, answers come from a local folder (see OSSClient).
package com.alibaba.sdk.android.oss.d;

import java.util.concurrent.Future;

/** Async task (OSSAsyncTask) of one request; once cancelled its callback is not called. */
public class h<T> {

    private volatile Future<?> future;
    private volatile boolean canceled;

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(false);
        }
    }

    public void release() {
        future = null;
    }
}

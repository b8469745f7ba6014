/*
 * Enum singleton holding two executors. A cached pool takes independent jobs, and a replaceable
 * single thread runs its jobs one at a time in submission order.
 */
package com.sylato.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum ThreadUtil {
    INST;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public void excute(Runnable runnable) {
        executor.execute(runnable);
    }

    public synchronized ExecutorService getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    public synchronized void singleThreadExcute(Runnable runnable) {
        singleThreadExecutor.execute(runnable);
    }

    public synchronized void reset() {
        // shutdownNow interrupts the running job and drops queued ones. An executor fetched
        // earlier through getSingleThreadExecutor rejects new jobs from then on.
        singleThreadExecutor.shutdownNow();
        singleThreadExecutor = Executors.newSingleThreadExecutor();
    }
}

/*
 * Polls every live thread's stack until none but the caller is running code from the given
 * class-name prefixes, failing after five seconds with the name and frame of the thread that is
 * still running.
 */
package com.sylato;

/**
 * The screens' worker threads outlive a test unless it stops them. One still running when the
 * next test starts posts to that test's main looper (a Wi-Fi scan result while Robolectric is
 * still setting up) or keeps a socket. Tests stop them in @After and wait here until they are gone.
 */
public final class WorkerThreads {
    private WorkerThreads() {
    }

    /**
     * Waits (bounded) until no thread but this one runs code of a class whose name starts with
     * one of classPrefixes; fails naming the thread that is left.
     */
    public static void awaitGone(String... classPrefixes) {
        // Wall-clock deadline, because worker threads run in real time and not on Robolectric's
        // looper clock.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            String busy = busyThread(classPrefixes);
            if (busy == null) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("worker thread still running after the test: " + busy);
            }
            try {
                // A 10 ms pause between snapshots keeps the polling from spinning while the
                // threads finish.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String busyThread(String[] classPrefixes) {
        // getAllStackTraces is a snapshot, so a thread may have ended since it was taken; the
        // isAlive check skips those.
        for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // The calling thread is skipped so that a caller inside a matching class does not wait
            // on itself.
            if (entry.getKey() == Thread.currentThread() || !entry.getKey().isAlive()) {
                continue;
            }
            // Every frame is checked, not just the top one, so a worker blocked in JDK socket code
            // is still found; the prefix also matches nested classes, e.g. "X" matches "X$1".
            for (StackTraceElement frame : entry.getValue()) {
                for (String prefix : classPrefixes) {
                    if (frame.getClassName().startsWith(prefix)) {
                        return entry.getKey().getName() + " in " + frame;
                    }
                }
            }
        }
        return null;
    }
}

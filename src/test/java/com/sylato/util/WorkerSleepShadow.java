/*
 * Robolectric shadow of SystemClock that changes only sleep; it takes effect in tests that list it
 * in their shadow configuration.
 */
package com.sylato.util;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's SystemClock.sleep returns at once and moves the shared fake clock on, so a worker
 * thread's retry loop would race through its attempts and push every delayed main-thread message
 * (time-outs) due. Here a worker thread really sleeps, a hundredth of the time, and leaves the clock
 * alone; the main thread keeps Robolectric's behaviour.
 */
@Implements(SystemClock.class)
public class WorkerSleepShadow extends ShadowPausedSystemClock {
    /**
     * Divisor for worker-thread sleeps: 2000 ms becomes 20 ms, and anything under 100 ms becomes 0
     * and is raised to the 1 ms minimum.
     */
    public static final int SCALE = 100;

    @Implementation
    protected static void sleep(long ms) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main looper's thread, sleep moves the fake clock on as Robolectric's own
            // sleep does.
            advanceBy(java.time.Duration.ofMillis(ms));
            return;
        }
        try {
            Thread.sleep(Math.max(1, ms / SCALE));
        } catch (InterruptedException e) {
            // Sets the interrupt flag again, so a caller that checks it still sees the
            // interruption.
            Thread.currentThread().interrupt();
        }
    }
}

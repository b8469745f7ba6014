package com.velbevo;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's SystemClock.sleep returns at once, so the screens' polling threads would spin.
 * Off the main thread this sleeps for real, a fiftieth of the time; the main thread keeps
 * Robolectric's behaviour.
 */
@Implements(SystemClock.class)
public class RealSleepShadow extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long ms) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            advanceBy(java.time.Duration.ofMillis(ms));
            return;
        }
        try {
            Thread.sleep(Math.max(1, ms / 50));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

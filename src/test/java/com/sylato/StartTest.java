/*
 * Starts SplashActivity as the launcher and checks which screen it moves to under different static
 * UbiaApplication settings. screenReached builds the splash, advances the main looper's clock so
 * that delayed posts run, and then takes the next Intent the splash started. Each test changes a
 * static field, and the value must be put back so that later tests see the default.
 */
package com.sylato;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher as Android would and returns the name of the screen it opens. */
    static String screenReached() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Ten seconds of looper time runs any delayed navigation; a splash that waited longer than
        // that would be reported as not having moved.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        // A null Intent means the splash started nothing within the idled time.
        return next == null ? "SplashActivity" : next.getComponent().getShortClassName();
    }

    @Test
    public void withoutStoredAccountTheSplashOpensTheLoginScreen() {
        String screen = screenReached();
        System.out.println("Screen reached: " + screen);
        assertEquals("com.sylato.SmartLockLoginActivity", screen);
    }

    @Test
    public void withoutHttpLoginTheSplashOpensTheMainScreen() {
        UbiaApplication.isHttpLogin = false;
        try {
            String screen = screenReached();
            System.out.println("Screen reached: " + screen);
            assertEquals("com.sylato.MainActivity", screen);
        } finally {
            // Restored in finally so that a failing assertion does not leave the flag off for the
            // tests that follow.
            UbiaApplication.isHttpLogin = true;
        }
    }

    @Test
    @Config(qualifiers = "w20dp-h40dp-mdpi")
    public void scrollingSplashOnAScreenLittleNarrowerThanItsImageOpensTheLoginScreen() {
        // The qualifiers give a 20 dp wide, 40 dp high mdpi screen for this test only; the flavour
        // value is set before the splash is built because it is read on creation.
        UbiaApplication.versionNameSub = "12";
        String screen = screenReached();
        System.out.println("Screen reached: " + screen);
        assertEquals("com.sylato.SmartLockLoginActivity", screen);
    }
}

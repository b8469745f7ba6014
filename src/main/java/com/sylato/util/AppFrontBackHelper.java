/*
 * Tracks whether any activity of the app is visible and mirrors that into the
 * FRONT_GROUND_ACTIVITY preference. The callbacks count starts minus stops across all activities;
 * the flag turns true when the count goes from 0 to 1 and false when it falls back to 0. register
 * should run before the first activity starts, so every stop has a matching start.
 */
package com.sylato.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class AppFrontBackHelper {

    private static AppFrontBackHelper instance;

    private int activityStartCount = 0;

    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counting starts rather than resumes keeps the flag steady while moving between
            // activities, since the next activity starts before the previous one stops.
            activityStartCount++;
            if (activityStartCount == 1) {
                PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", true);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            if (activityStartCount == 0) {
                PreferenceUtil.getInstance().putBoolean("FRONT_GROUND_ACTIVITY", false);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public static synchronized AppFrontBackHelper getInstance() {
        if (instance == null) {
            instance = new AppFrontBackHelper();
        }
        return instance;
    }

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // Reset so a later register counts from zero; the stored flag keeps its last value.
        activityStartCount = 0;
    }
}

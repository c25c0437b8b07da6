/*
 * Registers activity lifecycle callbacks on the application once and tracks the last resumed
 * activity through a weak reference. That reference is cleared when that same activity is
 * destroyed, so getActivity returns either the current front activity or null.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the activity in front, which platform adapters show their ads in.
 */
public class ActivityHandler {
    /**
     * Weak, so holding it does not keep a finished activity alive; get can return null once it is
     * collected.
     */
    private static WeakReference<Activity> foreground = new WeakReference<>(null);
    private static Application registeredOn;

    public static synchronized void init(Context context) {
        // Repeating init with the same application does nothing. A different application context
        // registers anew.
        if (context == null || context.getApplicationContext() == registeredOn) {
            return;
        }
        registeredOn = (Application) context.getApplicationContext();
        registeredOn.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The last resumed activity wins, and a paused one stays here until another
                // resumes or it is destroyed.
                foreground = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only when the destroyed activity is the one held, so destroying a
                // background activity leaves the front one in place.
                if (foreground.get() == activity) {
                    foreground = new WeakReference<>(null);
                }
            }
        });
    }

    /**
     * Null before any activity has resumed, after the held one is destroyed, or once it is
     * collected.
     */
    public static Activity getActivity() {
        return foreground.get();
    }
}

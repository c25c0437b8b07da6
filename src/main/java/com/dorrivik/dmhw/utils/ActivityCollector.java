package com.dorrivik.dmhw.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens the app has opened, held weakly.
 */
public class ActivityCollector {
    private static final ActivityCollector instance = new ActivityCollector();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityCollector getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }
}

package com.dorrivik.dmhw.utils;

import android.app.Activity;

/**
 * Where the app's screens are collected; nothing in this code reads them back, so none are kept.
 */
public class ActivityCollector {
    private static final ActivityCollector instance = new ActivityCollector();

    public static ActivityCollector getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
    }
}

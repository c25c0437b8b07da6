package com.dorrivik.dmhw;

import android.content.Context;

import com.ap.android.trunk.sdk.core.APApplication;

/**
 * The app's Application: the ad SDK's application hooks run through APApplication.
 */
public class MyApplication extends APApplication {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public static Context getContext() {
        return instance;
    }
}

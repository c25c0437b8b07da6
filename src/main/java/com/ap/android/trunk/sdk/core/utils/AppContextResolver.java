package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;

/**
 * Finds the running application when no context was handed to the SDK.
 */
public class AppContextResolver {

    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            LogUtils.w("AppContextResolver", e.toString());
            return null;
        }
    }
}

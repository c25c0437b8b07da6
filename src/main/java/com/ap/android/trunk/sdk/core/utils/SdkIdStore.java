/*
 * Writes the app id and channel id under fixed keys in one private preferences file. apply returns
 * at once and writes to disk in the background.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;

/**
 * Keeps the ids the SDK was started with across restarts.
 */
public class SdkIdStore {
    private static final String PREFS = "ap_sdk_ids";

    public static void saveAppId(Context context, String appId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("app_id", appId).apply();
    }

    public static void saveChannelId(Context context, String channelId) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("channel_id", channelId).apply();
    }
}

package com.jd.ad.sdk;

import android.content.Context;

/**
 * Stand-in for JD's jzt ad SDK (not served): it keeps the settings it was started with.
 */
public class JadYunSdk {
    private static JadYunSdkConfig config;

    public static void init(Context context, JadYunSdkConfig sdkConfig) {
        config = sdkConfig;
    }
}

package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;

/**
 * Stand-in for JD's jzt ad SDK, newer API (not served): it keeps the settings it was started with.
 */
public class JADYunSdk {
    private static JADYunSdkConfig config;

    public static void init(Context context, JADYunSdkConfig sdkConfig) {
        config = sdkConfig;
    }
}

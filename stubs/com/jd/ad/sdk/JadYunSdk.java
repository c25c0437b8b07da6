package com.jd.ad.sdk;

import android.content.Context;

/**
 * Stand-in for JD's jzt ad SDK (not served): it is started with its settings, which the stand-in
 * does not need.
 */
public class JadYunSdk {

    public static void init(Context context, JadYunSdkConfig sdkConfig) {
    }
}

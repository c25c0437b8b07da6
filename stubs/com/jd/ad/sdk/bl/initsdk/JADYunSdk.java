package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;

/**
 * Stand-in for JD's jzt ad SDK, newer API (not served): it is started with its settings, which the
 * stand-in does not need.
 */
public class JADYunSdk {

    public static void init(Context context, JADYunSdkConfig sdkConfig) {
    }
}

package com.beizi.fusion;

import android.content.Context;

/**
 * Stand-in for BeiZi's ad SDK (not served): it keeps the app id it was started with.
 */
public class BeiZis {
    private static String appId;

    public static void init(Context context, String id) {
        appId = id;
    }
}

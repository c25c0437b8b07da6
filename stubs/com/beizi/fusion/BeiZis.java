package com.beizi.fusion;

import android.content.Context;

/**
 * Stand-in for BeiZi's ad SDK (not served): it is started with the app id, which the stand-in does
 * not need.
 */
public class BeiZis {

    public static void init(Context context, String id) {
    }
}

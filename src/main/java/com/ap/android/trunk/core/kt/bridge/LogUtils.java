/*
 * Forwards warning log calls, with or without a Throwable, unchanged to the core LogUtils.
 */
package com.ap.android.trunk.core.kt.bridge;

import android.support.annotation.Keep;

@Keep
public class LogUtils {

    public static void w(String tag, String msg) {
        com.ap.android.trunk.sdk.core.utils.LogUtils.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        com.ap.android.trunk.sdk.core.utils.LogUtils.w(tag, msg, e);
    }

}

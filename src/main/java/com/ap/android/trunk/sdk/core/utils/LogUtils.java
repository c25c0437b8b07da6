/*
 * Thin wrappers over android.util.Log, one per level, that always log, whatever the build or debug
 * setting.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.util.Log;

/**
 * The SDK's logger; every line goes to logcat under the given tag.
 */
public class LogUtils {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * The throwable's stack trace is written after the message by Log.
     */
    public static void w(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}

/*
 * Maps the SDK's numeric error codes to fixed messages, filled once in a static block. getErrorMsg
 * reads that map and never returns null.
 */
package com.ap.android.trunk.sdk.core.others;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's error codes and their messages.
 */
public class ErrorCodes {
    private static final Map<Integer, String> messages = new HashMap<>();

    static {
        messages.put(51002, "no ad could be loaded");
        messages.put(51003, "the splash is already loading or showing");
        messages.put(51005, "the splash countdown failed");
        messages.put(51009, "the screen orientation changed before showInto");
        messages.put(51010, "the ad load timed out");
        messages.put(51011, "the splash container is smaller than 75% of the screen height");
        messages.put(51012, "the ad image or material could not be downloaded");
        messages.put(51013, "ads must be loaded on the main thread");
        messages.put(51014, "the splash view could not be assembled");
        messages.put(59992, "the SDK has no app id or no config");
    }

    public static String getErrorMsg(int code) {
        String msg = messages.get(code);
        // Unknown codes get a generic text; for example, 40000 gives "error 40000".
        return msg == null ? "error " + code : msg;
    }
}

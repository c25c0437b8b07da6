package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;

/**
 * The advertising id. This build carries no advertising-id provider, so it is always empty.
 */
public class DeviceIdUtils {

    public static String getAdId(Context context) {
        return "";
    }
}

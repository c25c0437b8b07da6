package com.dorrivik.dmhw.utils;

import android.content.Context;
import android.provider.Settings;

import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.dorrivik.dmhw.MyApplication;

public class CommonUtils {

    /**
     * A dimension resource in pixels.
     */
    public static int getDimension(int id) {
        return MyApplication.getContext().getResources().getDimensionPixelSize(id);
    }

    /**
     * A manifest meta-data value, or an empty string when there is none.
     */
    public static String getMetaData(Context context, String key) {
        return CoreUtils.getMetaData(context, key);
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

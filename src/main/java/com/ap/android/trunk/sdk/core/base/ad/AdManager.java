package com.ap.android.trunk.sdk.core.base.ad;

import android.content.Context;

import com.ap.android.trunk.sdk.core.utils.ActivityHandler;

import standin.PlatformSplash;

/**
 * Hands out the third-party platforms' adapters. The SDKs of gdt, jingzhuntong and kuaishou can't
 * be had here, so their adapter is the stand-in PlatformSplash.
 */
public class AdManager {
    private static AdManager instance;

    public static synchronized void init(Context context) {
        ActivityHandler.init(context);
        getInstance();
    }

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public AdSplash getAdSplash(String platform) {
        return new PlatformSplash(platform);
    }
}

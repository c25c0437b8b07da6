package com.ap.android.trunk.sdk.core.base.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.ActivityHandler;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

/**
 * Hands out the third-party platforms' adapters. This build carries none (gdt, jingzhuntong and
 * kuaishou included), so each one it hands out fails its load, and the waterfall goes on.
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

    public AdSplash getAdSplash(final String platform) {
        return new AdSplash() {
            @Override
            public void create(Context context, String params, final AdListener listener) {
                LogUtils.w("AdManager", "no " + platform + " adapter in this build");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCallback(10002, "no " + platform + " adapter");
                    }
                });
            }
        };
    }
}

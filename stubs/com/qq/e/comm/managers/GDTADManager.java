package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for Tencent's GDT ad SDK (not served): it keeps the app id it was started with.
 */
public class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        return true;
    }
}

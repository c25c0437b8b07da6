package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for Tencent's GDT ad SDK (not served): it is started with the app id, which the
 * stand-in does not need.
 */
public class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        return true;
    }
}

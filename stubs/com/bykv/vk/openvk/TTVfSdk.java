package com.bykv.vk.openvk;

import android.content.Context;

/**
 * Stand-in for the csj ad SDK (not served): start it, then ask it for its manager.
 */
public class TTVfSdk {

    public interface InitCallback {
        void success();
    }

    private static final TTVfManager manager = new TTVfManager();

    public static void init(Context context, TTVfConfig vfConfig) {
    }

    public static void init(Context context, TTVfConfig vfConfig, InitCallback callback) {
        if (callback != null) {
            callback.success();
        }
    }

    public static TTVfManager getVfManager() {
        return manager;
    }
}

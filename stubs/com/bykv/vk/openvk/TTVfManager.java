package com.bykv.vk.openvk;

import android.content.Context;

/**
 * Stand-in for the csj ad SDK (not served): hands out ad loaders.
 */
public class TTVfManager {

    public void requestPermissionIfNecessary(Context context) {
    }

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }
}

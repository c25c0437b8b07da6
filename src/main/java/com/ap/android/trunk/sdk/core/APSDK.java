package com.ap.android.trunk.sdk.core;

import android.content.Context;

import com.ap.android.trunk.sdk.ad.APAD;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.InitCallback;

/**
 * The app's entry to the SDK: starts the core with the manifest's channel, then the ad module.
 */
public class APSDK {

    public static void init(Context context, String appId, InitCallback callback) {
        APCore.init(context, appId, CoreUtils.getManifestChannelId(context), callback);
        new APAD(context, appId);
    }
}

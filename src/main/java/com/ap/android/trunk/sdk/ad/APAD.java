/*
 * Registers the ad module with the core SDK under the config type "AdConfig". The constructor
 * hands the context and app id to APFuncModule with an empty string and false. stuffInConstructor
 * sets up AdManager with the app context, and the config callback only logs.
 */
package com.ap.android.trunk.sdk.ad;

import android.app.Activity;
import android.content.Context;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.APFuncModule;
import com.ap.android.trunk.sdk.core.base.ad.AdManager;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

/**
 * The ad module. Its config type "AdConfig" holds the ad config (AdDebugConfig), loaded after the
 * token broadcast.
 */
public class APAD extends APFuncModule {
    public static final String CONFIG_TYPE = "AdConfig";
    private static boolean initialized;

    public APAD(Context context, String appId) {
        super(context, appId, "", false);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    @Override
    protected void stuffInConstructor() {
        AdManager.init(APCore.getAppContext());
        // Set after AdManager.init returns, so isInitialized reports true only once the manager is
        // set up; the flag is static and shared by every instance.
        initialized = true;
    }

    @Override
    protected void stuffAfterConfigFetched() {
        LogUtils.i("APAD", "ad config ready");
    }

    @Override
    protected String getModuleConfigType() {
        return CONFIG_TYPE;
    }

    @Override
    protected void activityOnResume(Activity activity) {
    }

    @Override
    protected void activityOnPause(Activity activity) {
    }
}

/*
 * Registers the ADManager library as an ad SDK: it counts as available when the class
 * com.ap.x.t.ADManager can be found, realInit only logs, and buildAdConfig is the shared helper
 * through which each Tick adapter turns its parsed placement info into an ADConfig.
 */
package com.ap.android.trunk.sdk.ad.tick;

import com.ap.android.trunk.sdk.core.base.ad.AdSDK;
import com.ap.android.trunk.sdk.core.base.ad.AdSDKInitInfo;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.x.t.ADConfig;

public class TickSDK extends AdSDK {

    @Override
    public void realInit(AdSDKInitInfo initCallback) throws Exception {
        LogUtils.i("AdSDK", "init sdk.");
    }

    @Override
    public boolean isSDKAvaliable() {
        return CoreUtils.isClassExist("com.ap.x.t.ADManager");
    }

    @Override
    protected String getKeyPrefix() {
        return "toutiao_tick";
    }

    public static ADConfig buildAdConfig(String adGroup, String slotId, int width, int height, boolean isMobileNetworkDirectlyDownload) {
        // Each call makes a fresh ADConfig, so adapters never share one; every value is set
        // exactly as passed, without checks.
        ADConfig adConfig = new ADConfig();
        adConfig.setAdGroup(adGroup);
        adConfig.setSlot(slotId);
        adConfig.setWidth(width);
        adConfig.setHeight(height);
        adConfig.setMobileNetworkDirectlyDownload(isMobileNetworkDirectlyDownload);
        return adConfig;
    }

}

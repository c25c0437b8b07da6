/*
 * Adapts one banner placement to the ADManager library: realCreate parses the JSON placement info
 * into an ADConfig and keeps the Context, and realLoadAd later hands both to
 * ADManager.loadBannerAD, so realCreate has to run first. realGetView and realSetDeeplinkShowTips
 * work on the bannerAd field, which realDestroy destroys and clears.
 */
package com.ap.android.trunk.sdk.ad.tick;

import android.content.Context;
import android.view.View;

import com.ap.android.trunk.sdk.core.base.ad.AdBanner;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.x.t.ADConfig;
import com.ap.x.t.ADManager;
import com.ap.x.t.wrapper.BannerAD;

import org.json.JSONObject;

public class TickAdBanner extends AdBanner {

    private BannerAD bannerAd;
    private ADConfig adConfig;
    private Context context;

    @Override
    public void initPlugin() {
        LogUtils.i("AdWrap", "TAdBanner -> initPlugin. ");
    }

    @Override
    protected void realCreate(Context context, String info, AdListener adListener) throws Exception {
        LogUtils.i("AdWrap", "TAdBanner -> realCreate(info) : " + info);

        this.context = context;
        // Each get call throws a JSONException when its key is missing or holds the wrong type, so
        // incomplete info makes realCreate fail.
        JSONObject real = new JSONObject(info);
        String adGroup = real.getString("ad_group_id");
        String slotId = real.getString("slot_id");
        int width = real.getInt("width");
        int height = real.getInt("height");
        boolean isMobileNetworkDirectlyDownload = real.getBoolean("is_mobile_network_directly_download");
        // The value is discarded; the call only makes a missing or non-boolean "express" key fail
        // creation.
        real.getBoolean("express");

        adConfig = TickSDK.buildAdConfig(adGroup, slotId, width, height, isMobileNetworkDirectlyDownload);
    }

    @Override
    protected void realLoadAd() throws Exception {
        ADManager.loadBannerAD(context, adConfig, new ADManager.BannerListener() {});
    }

    @Override
    protected void realDestroy() throws Exception {
        super.realDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        // Cleared even when it was already null, so a repeated realDestroy skips the destroy call.
        bannerAd = null;
    }

    @Override
    protected View realGetView() throws Exception {
        return bannerAd.getView();
    }

    @Override
    protected void realSetDeeplinkShowTips(String info) {
        super.realSetDeeplinkShowTips(info);
        // A null info turns the deeplink dialog off; any non-null string, even an empty one, turns
        // it on and supplies its text.
        bannerAd.setDeeplinkAlertDialog(info != null, info);
    }

}

/*
 * Adapts one interstitial placement to ADManager in the same create-then-load order: realCreate
 * turns the JSON info into an ADConfig and saves the Context, and realLoadAd hands both to
 * ADManager.loadInterstitialAD. Showing, deeplink tips and disabling X go to the interstitialAd
 * field. realIsReady reports the ready flag, which realDestroy resets to false while it destroys
 * the ad.
 */
package com.ap.android.trunk.sdk.ad.tick;

import android.app.Activity;
import android.content.Context;

import com.ap.android.trunk.sdk.core.base.ad.AdInterstitial;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.x.t.ADConfig;
import com.ap.x.t.ADManager;
import com.ap.x.t.wrapper.InterstitialAD;

import org.json.JSONObject;

public class TickAdInterstitial extends AdInterstitial {

    private InterstitialAD interstitialAd;
    private ADConfig adConfig;
    private Context context;
    private Activity activity;

    private boolean ready = false;

    @Override
    public void initPlugin() {
        LogUtils.i("AdWrap", "TAdInterstitial -> initPlugin. ");
    }

    @Override
    protected void realCreate(Context context, String info, AdListener adListener) throws Exception {
        LogUtils.i("AdWrap", "TAdInterstitial -> realCreate(info) : " + info);

        this.context = context;
        JSONObject real = new JSONObject(info);
        String adGroup = real.getString("ad_group_id");
        String slotId = real.getString("slot_id");
        int width = real.getInt("width");
        int height = real.getInt("height");
        boolean isMobileNetworkDirectlyDownload = real.getBoolean("is_mobile_network_directly_download");
        // The result is dropped; the call only requires a boolean "express" key.
        real.getBoolean("express");

        adConfig = TickSDK.buildAdConfig(adGroup, slotId, width, height, isMobileNetworkDirectlyDownload);
    }

    @Override
    protected void realLoadAd() throws Exception {
        ADManager.loadInterstitialAD(context, adConfig, new ADManager.InterstitialListener() {});
    }

    @Override
    protected void realShowAd(Object object) throws Exception {
        // The object argument must be an Activity; anything else makes the cast throw
        // ClassCastException.
        interstitialAd.show((Activity) object);
    }

    @Override
    protected void realDestroy() throws Exception {
        super.realDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = null;
        // Reset here so realIsReady reports false after a destroy.
        ready = false;
    }

    @Override
    protected boolean realIsReady() {
        return ready;
    }

    @Override
    protected void realSetDeeplinkShowTips(String info) {
        super.realSetDeeplinkShowTips(info);
        // A null info disables the deeplink dialog; any non-null string enables it.
        interstitialAd.setDeeplinkAlertDialog(info != null, info);
    }

    @Override
    protected void realDisableX() {
        // Guarded, so disabling X before an ad exists or after a destroy does nothing.
        if (interstitialAd != null) {
            interstitialAd.disableX();
        }
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // Kept in this class as well as passed to the base class.
        this.activity = activity;
    }
}

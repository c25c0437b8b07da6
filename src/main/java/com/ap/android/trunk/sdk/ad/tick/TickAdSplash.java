/*
 * Adapts one splash placement to ADManager. realCreate reads the placement fields plus waitTime,
 * is_relied_spush and requestID from the JSON info, and realLoadAd passes them with the ADConfig
 * to ADManager.loadSplashAD. The splashAd field then supplies the view, optionally with a skip
 * view and countdown from the caller, and takes deeplink tips and skip clicks until realDestroy
 * destroys and clears it.
 */
package com.ap.android.trunk.sdk.ad.tick;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.core.base.ad.AdSplash;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.x.t.ADConfig;
import com.ap.x.t.ADManager;
import com.ap.x.t.wrapper.SplashAD;

import java.util.Map;

import org.json.JSONObject;

public class TickAdSplash extends AdSplash {

    private SplashAD splashAd;
    private ADConfig adConfig;
    private Context context;

    /**
     * Required int from the "waitTime" key, forwarded unchanged to loadSplashAD.
     */
    private int waitTime;

    private boolean reliedSpush = false;
    private String requestId = null;

    @Override
    public void initPlugin() {
        LogUtils.i("AdWrap", "TAdSplash -> initPlugin. ");
    }

    @Override
    protected void realCreate(Context context, String info, AdListener adListener) throws Exception {
        LogUtils.i("AdWrap", "TAdSplash -> realCreate(info) : " + info);

        this.context = context;
        JSONObject real = new JSONObject(info);
        String adGroup = real.getString("ad_group_id");
        String slotId = real.getString("slot_id");
        int width = real.getInt("width");
        int height = real.getInt("height");
        waitTime = real.getInt("waitTime");
        boolean isMobileNetworkDirectlyDownload = real.getBoolean("is_mobile_network_directly_download");

        real.getBoolean("express");

        reliedSpush = real.getBoolean("is_relied_spush");
        // getString throws when "requestID" is missing, so every splash info must carry that exact
        // key.
        requestId = real.getString("requestID");

        adConfig = TickSDK.buildAdConfig(adGroup, slotId, width, height, isMobileNetworkDirectlyDownload);
    }

    @Override
    protected void realLoadAd() throws Exception {
        // false and an empty string are fixed arguments; reliedSpush and requestId come as read in
        // realCreate.
        ADManager.loadSplashAD(context, adConfig, waitTime, false, "", reliedSpush, requestId, new ADManager.SplashListener() {});
    }

    @Override
    protected void realDestroy() throws Exception {
        super.realDestroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
        splashAd = null;
    }

    @Override
    protected View realGetView() throws Exception {
        // Null skip view and layout params, so this path hands splashAd no caller-supplied skip
        // control.
        return splashAd.getView(null, null);
    }

    @Override
    protected View realGetView(Map<String, Object> extra) throws Exception {
        View skipView = (View) extra.get("skipView");
        FrameLayout.LayoutParams skipViewLayoutParams = (FrameLayout.LayoutParams) extra.get("skipViewLayoutParams");
        // Reads "skipView", "skipViewLayoutParams" and "splashShowInterval" from extra; a value of
        // another type makes its cast throw ClassCastException.
        Integer splashShowInterval = (Integer) extra.get("splashShowInterval");
        // The countdown is set before the view is requested.
        splashAd.setCountDownTime(splashShowInterval);

        return splashAd.getView(skipView, skipViewLayoutParams);
    }

    @Override
    protected void realSetDeeplinkShowTips(String info) {
        // Unlike the other adapters the base class is not called here; a null info disables the
        // dialog.
        splashAd.setDeeplinkAlertDialog(info != null, info);
    }

    @Override
    public void onSkipClick() {
        // Forwards the host's skip click to the splash ad's own skip-button listener, with null as
        // the clicked View.
        splashAd.getSkipBtnCallbackListener().onClick(null);
    }

}

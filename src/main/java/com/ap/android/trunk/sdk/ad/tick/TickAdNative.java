/*
 * Adapts one native placement to ADManager, with the assetsType from the JSON info deciding
 * whether the native ad is used at all. realCreate maps assetsType to adState through
 * applyAssetsType and builds the ADConfig. realLoadAd and most getters and view calls after it act
 * only when adState is 10003; otherwise they fall back to null, false, 0 or a fixed label.
 * realSetMute is not gated and checks only that nativeAd is non-null.
 */
package com.ap.android.trunk.sdk.ad.tick;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.core.base.ad.AdNative;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.x.t.ADConfig;
import com.ap.x.t.ADManager;
import com.ap.x.t.wrapper.NativeAD;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TickAdNative extends AdNative {

    private Context context;
    private ADConfig adConfig;
    /**
     * Required int from the "assetsType" key, passed unchanged to loadNativeAD.
     */
    private int assetsType;

    private NativeAD nativeAd;

    /**
     * Holds Java's default 0 until applyAssetsType sets it, so an unmapped type keeps every gated
     * call inactive.
     */
    private int adState;

    // Maps the assets type to the ad state; only state 10003 is served by the native ad.
    private void applyAssetsType(int assetsType) {
        // Example: assetsType 2 gives 10003 and loading proceeds; 4 gives 10002, so loadNativeAD
        // is skipped; 3 hits default and leaves adState at its previous value, which is 0 on a
        // first create.
        switch (assetsType) {
            case 1:
            case 2:
            case 5:
                adState = 10003;
                break;
            case 4:
                adState = 10002;
                break;
            default:
                break;
        }
    }

    @Override
    public void initPlugin() {
        LogUtils.i("AdWrap", "TAdNative -> initPlugin. ");
    }

    @Override
    protected void realCreate(Context context, String info, AdListener adListener) throws Exception {
        LogUtils.i("AdWrap", "TAdNative -> realCreate(info) : " + info);

        this.context = context;
        JSONObject real = new JSONObject(info);
        String adGroup = real.getString("ad_group_id");
        String slotId = real.getString("slot_id");
        int width = real.getInt("width");
        int height = real.getInt("height");
        boolean isMobileNetworkDirectlyDownload = real.getBoolean("is_mobile_network_directly_download");

        // getInt throws JSONException when the key is missing or not numeric, which aborts
        // creation.
        assetsType = real.getInt("assetsType");
        real.getBoolean("express");

        // Has to run before realLoadAd, because the load is gated on adState.
        applyAssetsType(assetsType);

        adConfig = TickSDK.buildAdConfig(adGroup, slotId, width, height, isMobileNetworkDirectlyDownload);
    }

    @Override
    protected void realLoadAd() throws Exception {
        if (adState == 10003) {
            // Passes false, an empty string and the raw assetsType along with the config; any
            // other adState sends no load request.
            ADManager.loadNativeAD(context, adConfig, false, "", assetsType, new ADManager.NativeListener() {
            });
        }
    }

    @Override
    protected void realBindAdToView(ViewGroup adContainer, List<View> clickableViews) throws Exception {
        // The base class binding runs whatever adState is; only the native registration is gated.
        super.realBindAdToView(adContainer, clickableViews);
        if (adState == 10003) {
            nativeAd.registerViewForInteraction(adContainer, clickableViews);
        }
    }

    @Override
    protected boolean realCheckIsVideoADType() throws Exception {
        // For any other state this returns false without touching nativeAd.
        if (adState == 10003) {
            return nativeAd.isVideoAD();
        }
        return false;
    }

    @Override
    protected String realGetTitle() throws Exception {
        if (adState == 10003) {
            return nativeAd.getTitle();
        }
        return null;
    }

    @Override
    protected String realGetDesc() throws Exception {
        if (adState == 10003) {

            return nativeAd.getDescription();
        }
        return null;
    }

    @Override
    protected String realGetIconUrl() throws Exception {
        if (adState == 10003) {
            return nativeAd.getIconUrl();
        }
        return null;
    }

    @Override
    protected String realGetImageUrl() throws Exception {
        if (adState == 10003) {
            return nativeAd.getImageUrl();
        }
        return null;
    }


    @Override
    protected View realGetVideoView() throws Exception {
        if (adState == 10003) {
            // A video view is returned only when the ad reports itself as video; image ads yield
            // null.
            if (nativeAd.isVideoAD()) {
                return nativeAd.getVideoView();
            }
        }
        return null;
    }

    @Override
    protected int[] realGetVideoSize() throws Exception {
        if (adState == 10003) {
            return nativeAd.getVideoSize();
        }
        return null;
    }

    @Override
    protected String realGetActionText() throws Exception {
        if (adState == 10003) {
            return nativeAd.getActionText();
        }
        // A fixed label is returned when the ad is not served, so callers always get non-null
        // text.
        return "查看详情";
    }

    @Override
    protected void realRegisterViewForInteraction(ViewGroup adContainer) throws Exception {
        if (adState == 10003) {
            // Registers with a null clickable list, unlike realBindAdToView, which forwards the
            // caller's list.
            nativeAd.registerViewForInteraction(adContainer, null);
        }
    }

    @Override
    protected double realGetVideoLength() throws Exception {
        if (adState == 10003) {
            return nativeAd.getVideoLength();
        }
        return 0;
    }

    @Override
    protected void realVideoPause() throws Exception {
        if (adState == 10003) {
            // Pause and resume reach the ad only for video ads; for image ads they do nothing.
            if (nativeAd.isVideoAD()) {
                nativeAd.pause();
            }
        }
    }

    @Override
    protected void realVideoResume() throws Exception {
        if (adState == 10003) {
            if (nativeAd.isVideoAD()) {
                nativeAd.resume();
            }
        }
    }

    @Override
    protected void realSetMute(boolean isMute) throws Exception {
        // Not gated on adState; without an ad there is nothing to mute.
        if (nativeAd == null) {
            return;
        }
        if (isMute) {
            nativeAd.mute();
        } else {
            nativeAd.unmute();
        }
    }

    @Override
    protected void realSimulate(MotionEvent event) throws Exception {
        if (adState == 10003) {
            // Also null-checked, so a simulated event before the ad is set is skipped.
            if (nativeAd != null) {
                nativeAd.simulate(event);
            }
        }
    }

    @Override
    public void realSetDeeplinkShowTips(String info) {
        if (adState == 10003) {
            if (nativeAd != null) {
                // Stricter than the other adapters: an empty string disables the dialog just as
                // null does.
                nativeAd.setDeeplinkAlertDialog(info != null && info.length() > 0, info);
            }
        }
    }


    @Override
    protected View realGetExposureView(Map<String, Object> extra) throws Exception {
        // Map.get returns null for a missing "viewGroup" or "view" key, and a value of another
        // type makes its cast throw ClassCastException.
        ViewGroup adContainer = (ViewGroup) extra.get("viewGroup");
        View exposureView = (View) extra.get("view");
        if (adState == 10003) {
            // For a video ad the ad's own video view replaces the caller's view; otherwise the
            // caller's "view" comes back unchanged, including when the ad is not served.
            if (nativeAd.isVideoAD()) {
                exposureView = nativeAd.getVideoView();
            }
            nativeAd.registerViewForInteraction(adContainer, null);
        }
        return exposureView;
    }
}

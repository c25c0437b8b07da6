/*
 * Adapts one video placement to ADManager as either a reward video or a full-screen video, chosen
 * by the is_reward flag. realCreate sets isReward and the ADConfig; realLoadAd, realShowAd,
 * realDestroy, realSetDeeplinkShowTips and setMute each branch on isReward and use only the
 * matching field, rewardVideoAd or fullScreenVideoAd. Each step reads isReward when it is called,
 * so a later realCreate that changes the flag sends show, destroy and mute to the other field.
 */
package com.ap.android.trunk.sdk.ad.tick;

import android.app.Activity;
import android.content.Context;

import com.ap.android.trunk.sdk.core.base.ad.AdVideo;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.x.t.ADConfig;
import com.ap.x.t.ADManager;
import com.ap.x.t.wrapper.FullScreenVideoAD;
import com.ap.x.t.wrapper.RewardVideoAD;

import org.json.JSONObject;

/**
 * 当前支持: 激励视频和全屏视频
 */
public class TickAdVideo extends AdVideo {

    private ADConfig adConfig;
    private RewardVideoAD rewardVideoAd;
    private FullScreenVideoAD fullScreenVideoAd;

    private boolean ready = false;

    private Context context;
    private Activity activity;
    /**
     * Starts as true, but realCreate overwrites it from the required "is_reward" key.
     */
    private boolean isReward = true;

    @Override
    public void initPlugin() {
        LogUtils.i("AdWrap", "TAdVideo -> initPlugin. ");
    }

    @Override
    protected void realCreate(Context context, String info, AdListener adListener) throws Exception {
        LogUtils.i("AdWrap", "TAdVideo -> realCreate(info) : " + info);

        this.context = context;
        JSONObject real = new JSONObject(info);
        String adGroup = real.getString("ad_group_id");
        String slotId = real.getString("slot_id");
        int width = real.getInt("width");
        int height = real.getInt("height");
        boolean isMobileNetworkDirectlyDownload = real.getBoolean("is_mobile_network_directly_download");
        // getBoolean throws JSONException when "is_reward" is absent or not a boolean.
        isReward = real.getBoolean("is_reward");

        adConfig = TickSDK.buildAdConfig(adGroup, slotId, width, height, isMobileNetworkDirectlyDownload);
    }

    @Override
    protected void realLoadAd() throws Exception {
        if (isReward) {
            // Reward videos are requested in HORIZONTAL orientation; the full-screen load takes no
            // orientation argument.
            ADManager.loadRewardVideoAD(context, adConfig, ADManager.VideoADOrientation.HORIZONTAL, new ADManager.RewardVideoListener() {});
        } else {
            ADManager.loadFullScreenVideoAD(context, adConfig, new ADManager.FullScreenVideoListener() {});
        }
    }

    @Override
    protected void realShowAd(Object object) throws Exception {
        // The base class runs first, then the object is cast to Activity; a non-Activity object
        // throws ClassCastException.
        super.realShowAd(object);
        if (isReward) {
            rewardVideoAd.show((Activity) object);
        } else {
            fullScreenVideoAd.show((Activity) object);
        }
    }

    @Override
    protected void realDestroy() throws Exception {
        super.realDestroy();
        if (isReward) {
            if (rewardVideoAd != null) {
                rewardVideoAd.destroy();
            }
            rewardVideoAd = null;
        } else {
            if (fullScreenVideoAd != null) {
                fullScreenVideoAd.destroy();
            }
            fullScreenVideoAd = null;
        }
        // The ready flag is reset whichever branch ran.
        ready = false;
    }

    @Override
    protected boolean realIsReady() {
        return ready;
    }

    @Override
    protected void realSetDeeplinkShowTips(String info) {
        super.realSetDeeplinkShowTips(info);
        if (isReward) {
            // A null info disables the deeplink dialog; any non-null string, even an empty one,
            // enables it.
            rewardVideoAd.setDeeplinkAlertDialog(info != null, info);
        } else {
            fullScreenVideoAd.setDeeplinkAlertDialog(info != null, info);
        }
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // Kept in this class as well as passed to the base class.
        this.activity = activity;
    }

    @Override
    public void setMute(boolean isMute) {
        super.setMute(isMute);
        // Before an ad exists only the base class keeps the setting.
        if (isReward ? rewardVideoAd == null : fullScreenVideoAd == null) {
            return;
        }
        if (isReward) {
            if (isMute) {
                // mute and unmute both receive the Context saved by realCreate.
                rewardVideoAd.mute(context);
            } else {
                rewardVideoAd.unmute(context);
            }
        } else {
            if (isMute) {
                fullScreenVideoAd.mute(context);
            } else {
                fullScreenVideoAd.unmute(context);
            }
        }
    }
}

/*
 * Wraps a reward-video ad source behind the AdVideo contract: realCreate turns the JSON config's
 * posId into a KsScene, realLoadAd asks KsAdSDK's load manager for ads with that scene, and
 * realShowAd plays the first ad that was loaded. SDK callbacks arrive through interface proxies
 * built by RefUtils. Their handlers switch on the called method's name and forward numeric event
 * codes to the AdListener saved in realCreate. The listener, scene, loaded ad and mute flag are
 * instance state, so realCreate must run before realLoadAd, and a successful load must happen
 * before realShowAd.
 */
package com.ap.android.trunk.sdk.ad.wrapper.ks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.base.ad.AdVideo;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

public class KSAdVideo extends AdVideo {
    /**
     * Defaults to false, so videos play without sound unless setMute(false) has been called before
     * realShowAd.
     */
    private boolean soundEnabled;
    private KsScene scene;
    private KsRewardVideoAd rewardVideoAd;
    private AdListener listener;

    @Override
    public boolean isReady() {
        // True only after onRewardVideoAdLoad has stored an ad and the SDK still reports it
        // enabled; realShowAd applies the same test before playing.
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    @Override
    public void initPlugin() {

    }

    @Override
    protected void realCreate(Context context, String adConfig, final AdListener listener) throws Exception {
        // Saved first, because every proxy handler in realLoadAd and realShowAd reports through
        // this field.
        this.listener = listener;
        JSONObject jo = new JSONObject(adConfig);
        if (TextUtils.isEmpty(adConfig)) {
            return;
        }
        // getString throws when posId is missing, and parseLong throws when the value is not a
        // decimal long, for example "abc"; both exceptions propagate out of realCreate and leave
        // scene unset.
        String adId = jo.getString("posId");
        scene = new KsScene.Builder(Long.parseLong(adId)).build();
    }

    @Override
    protected void realLoadAd() {
        // Builds the load callback as a dynamic proxy for the named nested interface; the handler
        // returns null for every method and ignores any method name other than the two handled
        // below.
        Object vl = RefUtils.newInterfaceInstance(RefUtils.getClass("com.kwad.sdk.api.KsLoadManager$RewardVideoAdListener"),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                        switch (method.getName()) {
                            case "onError":
                                // The second argument of onError is taken as the message text.
                                listener.onCallback(10002, (String) objects[1]);
                                break;
                            case "onRewardVideoAdLoad":
                                // Only the first ad in the list is kept and later ones are
                                // dropped; a null or empty list is reported as a failed load.
                                List<KsRewardVideoAd> adList = (List<KsRewardVideoAd>) objects[0];
                                if (adList == null || adList.size() == 0) {
                                    listener.onCallback(10002, "no video ad");
                                } else {
                                    rewardVideoAd = adList.get(0);
                                    listener.onCallback(10000, null);
                                }
                                break;
                        }
                        return null;
                    }

                });
        KsLoadManager manager = KsAdSDK.getLoadManager();
        // The scene comes from realCreate; this method does not build one itself.
        manager.loadRewardVideoAd(scene, (KsLoadManager.RewardVideoAdListener) vl);
    }

    @Override
    protected void realShowAd(Object activity) throws Exception {
        // The base class runs first; the checks below report 100021 and return instead of
        // throwing.
        super.realShowAd(activity);
        Activity target = (Activity) activity;
        if (target == null) {
            listener.onCallback(100021, "activity is null");
            return;
        }
        if (rewardVideoAd == null || !rewardVideoAd.isAdEnable()) {
            listener.onCallback(100021, "reward video is empty or not ready");
            return;
        }
        // Landscape playback follows the device's current orientation, read from the app context
        // rather than from the target activity.
        boolean landscapePhone = CoreUtils.isPhoneInLandscape(APCore.getAppContext());
        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().showLandscape(landscapePhone)
                .videoSoundEnable(soundEnabled).build();
        // A new proxy is built on each show call, and each one forwards to the same AdListener.
        Object listenerProxy = RefUtils.newInterfaceInstance(RefUtils.getClass("com.kwad.sdk.api.KsRewardVideoAd$RewardAdInteractionListener"),
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                        switch (method.getName()) {
                            case "onAdClicked":
                                listener.onCallback(10005, null);
                                break;
                            case "onPageDismiss":
                                listener.onCallback(10009, null);
                                break;
                            case "onVideoPlayError":
                                listener.onCallback(10008, "error : "+objects[0]);
                                break;
                            case "onVideoPlayEnd":
                                listener.onCallback(10007, null);
                                break;
                            case "onVideoPlayStart":
                                listener.onCallback(10010, null);
                                break;
                            case "onRewardVerify":
                                // Reward verification is only logged; no callback code is sent for
                                // it.
                                LogUtils.i("AdWrap","KSAdVideo --> reward verify");
                                break;
                        }
                        return null;
                    }
                });

        rewardVideoAd.setRewardAdInteractionListener((KsRewardVideoAd.RewardAdInteractionListener) listenerProxy);
        rewardVideoAd.showRewardVideoAd(target, videoPlayConfig);
    }

    @Override
    public void setMute(boolean mute) {
        // Stores the inverse, so setMute(true) sets soundEnabled to false; the change applies on
        // the next realShowAd.
        soundEnabled = !mute;
    }

}

package com.ap.android.trunk.sdk.ad.listener;

import com.ap.android.trunk.sdk.ad.splash.APAdSplash;
import com.ap.android.trunk.sdk.core.others.APAdError;

/**
 * What APAdSplash tells its host.
 */
public interface SplashAdListener {
    /**
     * An ad was loaded and is about to be shown in the container.
     */
    void onAdLoaded(APAdSplash ad);

    void onLoadFailed(APAdSplash ad, APAdError error);

    void onPresentFailed(APAdSplash ad, APAdError error);

    void onRenderFailed(APAdSplash ad, APAdError error);

    void onRenderSuccess(APAdSplash ad);

    void onImpression(APAdSplash ad);

    void onClick(APAdSplash ad);

    void onDismiss(APAdSplash ad);

    void onAdSkipped(APAdSplash ad);

    void onAdClosed(APAdSplash ad);

    void onAdExposed(APAdSplash ad);

    void onTick(long time);

    default void onAdRestart(APAdSplash ad) {
    }
}

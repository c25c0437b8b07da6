package com.jd.ad.sdk.imp.splash;

/**
 * Stand-in for JD's jzt ad SDK (not served): a splash ad that can be loaded and destroyed.
 */
public interface SplashAd {
    void loadAd();

    void destroy();
}

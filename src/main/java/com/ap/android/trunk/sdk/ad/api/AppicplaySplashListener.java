package com.ap.android.trunk.sdk.ad.api;

import android.graphics.Bitmap;

/**
 * Events of an ad the SDK fetches from its own server (appicplay, sogou): data, image or material,
 * show, click, download and install.
 */
public interface AppicplaySplashListener {
    void onAdDataReceived(InstallCallbackHandler handler);

    void onAdLoaded(InstallCallbackHandler handler, Bitmap bitmap);

    void onAdCached(InstallCallbackHandler handler, Bitmap bitmap);

    void onAdLoadFailed(InstallCallbackHandler handler);

    void onImageLoadFailed(InstallCallbackHandler handler);

    void onMaterialLoadFailed(InstallCallbackHandler handler);

    void onAdShown(InstallCallbackHandler handler);

    void onAdRendered(InstallCallbackHandler handler);

    void onAdClicked(InstallCallbackHandler handler);

    void onAdSkipped();

    void onAdClosed();

    void onAdExposed();

    void onDownloadStart();

    void onDownloadPaused();

    void onDownloadFinished();

    void onInstallStart();

    void onInstallFinished();
}

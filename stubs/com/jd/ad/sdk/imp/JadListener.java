package com.jd.ad.sdk.imp;

import android.view.View;

/**
 * Stand-in for JD's jzt ad SDK (not served): events of a splash ad.
 */
public interface JadListener {
    void onAdLoadSuccess();

    void onAdLoadFailed(int code, String message);

    void onAdRenderSuccess(View view);

    void onAdRenderFailed(int code, String message);

    void onAdExposure();

    void onAdClicked();

    void onAdDismissed();
}

package com.jd.ad.sdk.splash;

import android.view.View;

/**
 * Stand-in for JD's jzt ad SDK, newer API (not served): events of a splash ad.
 */
public interface JADSplashListener {
    void onLoadSuccess();

    void onLoadFailure(int code, String message);

    void onRenderSuccess(View view);

    void onRenderFailure(int code, String message);

    void onExposure();

    void onClick();

    void onClose();
}

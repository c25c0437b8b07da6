package com.ap.android.trunk.sdk.core.base.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.core.base.listener.AdListener;

/**
 * A third-party platform's splash adapter, as APAdSplash drives it: create with the request JSON
 * and a listener, then load or show.
 */
public abstract class AdSplash {

    public abstract void create(Context context, String params, AdListener listener);

    public void loadAd() {
    }

    public void showAd(ViewGroup container) {
    }

    public void showAd(Activity activity) {
    }

    public View getView() {
        return null;
    }

    /**
     * True when loading and showing are two calls; false when show also loads.
     */
    public boolean isSeparatedInterface() {
        return false;
    }

    public void onSkipClick() {
    }

    public void setActivity(Activity activity) {
    }

    public void setSkipView(View view) {
    }

    public void setSkipViewPosition(FrameLayout.LayoutParams params) {
    }

    public void setBottomView(View view) {
    }
}

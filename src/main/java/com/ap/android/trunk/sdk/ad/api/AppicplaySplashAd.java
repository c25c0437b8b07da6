package com.ap.android.trunk.sdk.ad.api;

import android.view.View;

import org.json.JSONObject;

import java.util.List;

/**
 * A splash ad of the appicplay platform.
 */
public class AppicplaySplashAd extends InstallCallbackHandler {
    private boolean closed;

    public AppicplaySplashAd(JSONObject data, AppicplaySplashListener listener) {
        super(data, listener);
    }

    public String getLargeImageUrl() {
        return data.optString("large_image_url");
    }

    public String getJumpUrl() {
        return data.optString("landing_url");
    }

    public boolean isDeeplinkAd() {
        return !data.optString("deeplink_url").isEmpty();
    }

    /**
     * Clicks on any of the views act as the click action says; NOT_CLICK leaves them inert.
     */
    public void registerViews(View materialView, List<View> clickViews, final SplashClickAction action) {
        if (isDeeplinkAd()) {
            setDeeplinkUrl(data.optString("deeplink_url"));
        }
        for (View view : clickViews) {
            view.setOnClickListener(action == SplashClickAction.NOT_CLICK ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!closed) {
                        click(action);
                    }
                }
            });
        }
    }

    /**
     * After close, clicks do nothing.
     */
    public void close() {
        closed = true;
    }
}

package com.ap.android.trunk.sdk.ad.api;

import android.content.Context;

import org.json.JSONObject;

/**
 * Fetches an appicplay splash ad for a placement from the ad API the ad config names.
 */
public class AppicplaySplashLoader {
    private final Context context;
    private final String placementId;
    private AppicplaySplashListener listener;

    public AppicplaySplashLoader(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(AppicplaySplashListener listener) {
        this.listener = listener;
    }

    /**
     * A non-empty RTB placement id is asked for instead of the loader's placement.
     */
    public void load(String rtbPlacementId) {
        String placement = rtbPlacementId == null || rtbPlacementId.isEmpty() ? placementId : rtbPlacementId;
        SplashAdFetcher.fetch(context, "appicplay", placement, "", new SplashAdFetcher.Answer() {
            @Override
            public void onAd(JSONObject data) {
                listener.onAdDataReceived(new AppicplaySplashAd(data, listener));
            }

            @Override
            public void onNoAd(String reason) {
                listener.onAdLoadFailed(null);
            }
        });
    }
}

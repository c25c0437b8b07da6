/*
 * Requests a sogou ad through SplashAdFetcher and wraps a hit in a plain InstallCallbackHandler,
 * so click, download and install handling is the same as for appicplay ads.
 */
package com.ap.android.trunk.sdk.ad.api.sogou;

import android.content.Context;

import com.ap.android.trunk.sdk.ad.api.AppicplaySplashListener;
import com.ap.android.trunk.sdk.ad.api.InstallCallbackHandler;
import com.ap.android.trunk.sdk.ad.api.SplashAdFetcher;

import org.json.JSONObject;

/**
 * Fetches a sogou splash ad, which the SDK's own server serves too.
 */
public class SogouSplashLoader {

    public interface SogouLoadErrorListener {
        void onError(String reason);
    }

    private final Context context;
    private final String rtbPlacementId;

    public SogouSplashLoader(Context context, String rtbPlacementId) {
        this.context = context;
        this.rtbPlacementId = rtbPlacementId;
    }

    /**
     * A failure is told to the error listener with its reason, then to the ad listener.
     */
    public void load(String slotID, String placementId, String extraInfo, final AppicplaySplashListener listener, final SogouLoadErrorListener errorListener) {
        // A non-empty RTB placement id given to the constructor replaces the placement id passed
        // to load.
        String placement = rtbPlacementId == null || rtbPlacementId.isEmpty() ? placementId : rtbPlacementId;
        SplashAdFetcher.fetch(context, "sogou", placement, extraInfo, new SplashAdFetcher.Answer() {
            @Override
            public void onAd(JSONObject data) {
                listener.onAdDataReceived(new InstallCallbackHandler(data, listener));
            }

            @Override
            public void onNoAd(String reason) {
                // The reason goes only to the error listener; the ad listener gets onAdLoadFailed
                // with no handler.
                errorListener.onError(reason);
                listener.onAdLoadFailed(null);
            }
        });
    }
}

package com.jd.ad.sdk.imp.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.work.JadPlacementParams;

import standin.PlaceholderAd;

/**
 * Stand-in for JD's jzt ad SDK (not served): a placeholder splash for a non-empty placement id, an
 * error for an empty one. The ad is dismissed after its skip time; a click on it is told too.
 */
public class JadSplash {
    private final Activity activity;
    private final JadPlacementParams params;
    private final JadListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public JadSplash(Activity activity, JadPlacementParams params, JadListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Unlike the real SDK, which fetches its creative over the network, this stub only checks
     * whether the placement id is empty and shows a text placeholder.
     */
    public void loadAd() {
        PlaceholderAd.answer(params.placementId, new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                View view = PlaceholderAd.view(activity, "jzt", params.placementId);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked();
                    }
                });
                listener.onAdLoadSuccess();
                listener.onAdRenderSuccess(view);
                listener.onAdExposure();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            listener.onAdDismissed();
                        }
                    }
                }, params.skipTime * 1000L);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onAdLoadFailed(-1, "empty placement id");
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}

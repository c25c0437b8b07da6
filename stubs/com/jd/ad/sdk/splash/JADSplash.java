package com.jd.ad.sdk.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.jd.ad.sdk.dl.model.JADSlot;

import standin.PlaceholderAd;

/**
 * Stand-in for JD's jzt ad SDK, newer API (not served): a placeholder splash for a non-empty slot
 * id, a load error for an empty one. The ad closes after its skip time; a click is told too.
 */
public class JADSplash {
    private final Activity activity;
    private final JADSlot slot;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public JADSplash(Activity activity, JADSlot slot) {
        this.activity = activity;
        this.slot = slot;
    }

    public void loadAd(final JADSplashListener listener) {
        PlaceholderAd.answer(slot.slotID, new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                View view = PlaceholderAd.view(activity, "jzt", slot.slotID);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick();
                    }
                });
                listener.onLoadSuccess();
                listener.onRenderSuccess(view);
                listener.onExposure();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClose();
                    }
                }, slot.skipTime * 1000L);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onLoadFailure(-1, "empty slot id");
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}

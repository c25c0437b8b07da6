/*
 * Loads through PlaceholderAd and reports load or failure unless cancelled. show swaps in a
 * placeholder view, posts ticks of 5000 down to 1000 ms at one-second steps and a close at 5 s,
 * and cancel drops any not yet run.
 */
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import standin.PlaceholderAd;

/**
 * Stand-in for BeiZi's ad SDK (not served): a placeholder splash for a non-empty placement id, a
 * load error for an empty one. Once shown it ticks for 5 s and then closes; a click is told too.
 */
public class SplashAd {
    private final Context context;
    private final String posId;
    private final AdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean cancelled;

    public SplashAd(Context context, View skipView, String posId, AdListener listener, long timeoutMillis) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.answer(posId, new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onAdLoaded();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onAdFailedToLoad(-1);
                }
            }
        });
    }

    public void show(ViewGroup container) {
        View view = PlaceholderAd.view(context, "adscope", posId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        container.removeAllViews();
        container.addView(view);
        listener.onAdShown();
        for (int second = 0; second <= 5; second++) {
            final int left = 5 - second;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (left > 0) {
                        listener.onAdTick(left * 1000L);
                    } else {
                        listener.onAdClosed();
                    }
                }
            }, second * 1000L);
        }
    }

    public void cancel(Context context) {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }
}

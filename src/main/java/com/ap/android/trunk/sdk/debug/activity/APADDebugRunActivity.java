package com.ap.android.trunk.sdk.debug.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ap.android.trunk.sdk.ad.listener.SplashAdListener;
import com.ap.android.trunk.sdk.ad.splash.APAdSplash;
import com.ap.android.trunk.sdk.core.others.APAdError;

/**
 * The test page of one ad slot, opened from APADDebugActivity with the slot in the "data" extra. A
 * splash slot is run into a container that fills the screen, with each callback of its ad shown
 * in a line of text over it, and taken out of it once dismissed; other ad types have no ad class
 * here.
 */
public class APADDebugRunActivity extends Activity {
    private TextView logView;
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APADDebugActivity.AdSlotInfo slot = (APADDebugActivity.AdSlotInfo) getIntent().getSerializableExtra("data");
        FrameLayout layout = new FrameLayout(this);
        container = new FrameLayout(this);
        layout.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        logView = new TextView(this);
        logView.setPadding(32, 32, 32, 32);
        logView.setText(slot.getPlacementId() + " " + slot.getAdType());
        layout.addView(logView);
        setContentView(layout);
        if (!"splash".equals(slot.getAdType())) {
            log("此类型广告位无法在这里运行");
            return;
        }
        // Made once this page is in front, so the ad follows this page and not the debug page.
        container.post(() -> new APAdSplash(slot.getPlacementId(), listener).showInto(container));
    }

    private void log(String line) {
        logView.append("\n" + line);
    }

    private final SplashAdListener listener = new SplashAdListener() {
        @Override
        public void onAdLoaded(APAdSplash ad) {
            log("loaded");
        }

        @Override
        public void onLoadFailed(APAdSplash ad, APAdError error) {
            log("load failed: " + error.getCode() + " " + error.getMsg());
        }

        @Override
        public void onPresentFailed(APAdSplash ad, APAdError error) {
            log("present failed: " + error.getCode() + " " + error.getMsg());
        }

        @Override
        public void onRenderFailed(APAdSplash ad, APAdError error) {
            log("render failed: " + error.getCode() + " " + error.getMsg());
        }

        @Override
        public void onRenderSuccess(APAdSplash ad) {
            log("rendered");
        }

        @Override
        public void onImpression(APAdSplash ad) {
            log("impression");
        }

        @Override
        public void onClick(APAdSplash ad) {
            log("click");
        }

        @Override
        public void onDismiss(APAdSplash ad) {
            container.removeAllViews();
            log("dismissed");
        }

        @Override
        public void onAdSkipped(APAdSplash ad) {
            log("skipped");
        }

        @Override
        public void onAdClosed(APAdSplash ad) {
            log("closed");
        }

        @Override
        public void onAdExposed(APAdSplash ad) {
            log("exposed");
        }

        @Override
        public void onTick(long time) {
            log("tick " + time);
        }
    };
}

/*
 * Shows a splash ad inside a frame. assembleView stacks three layers: the ad's picture (or the
 * picture with a title and description), an optional deeplink tip, and a skip label. The inner
 * CountTimer runs on the main looper, rewrites that label each second and reports ticks and the
 * end to the single SplashViewListener. The timer and the skip click share that listener, and
 * skipping cancels the timer so only the skip path calls onFinish. showTime is read when start
 * runs, so setShowTime has to come first.
 */
package com.ap.android.trunk.sdk.ad.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ap.android.trunk.sdk.ad.api.AppicplaySplashAd;
import com.ap.android.trunk.sdk.ad.api.InstallCallbackHandler;
import com.ap.android.trunk.sdk.ad.utils.ADEventReporter;
import com.ap.android.trunk.sdk.ad.utils.AdDebugConfig;

/**
 * The splash ad's view: the ad's material, a skip button with the seconds left, and the deeplink
 * tip. Its countdown ticks once a second for the show time and then finishes the ad; skip finishes
 * it at once.
 */
public class SplashView extends FrameLayout {

    public interface SplashViewListener {
        void onSkipClicked();

        void onFinish();

        void onError();

        void onTick(int time);

        void onViewVisibilityChanged(boolean isVisible);
    }

    /**
     * Counts the show time down; pause and resume keep the seconds left.
     */
    public class CountTimer {
        /**
         * Ticks run on the main thread. start itself shows the first value on whatever thread
         * calls it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int left;
        private boolean running;
        private boolean paused;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                // With showTime 5, start shows 5 and the ticks show 4, 3, 2 and 1. The fifth tick,
                // five seconds after start, takes left to 0 and calls onFinish instead of showing
                // 0. A showTime of 0 or less finishes at the first tick.
                left--;
                if (left <= 0) {
                    running = false;
                    if (listener != null) {
                        listener.onFinish();
                    }
                    return;
                }
                showLeft();
                // Reposts itself only while seconds remain, so reaching 0 ends the chain.
                handler.postDelayed(this, 1000);
            }
        };

        public void start() {
            // Drops a pending tick, so calling start again restarts from showTime instead of
            // running two chains.
            handler.removeCallbacks(tick);
            left = showTime;
            running = true;
            showLeft();
            handler.postDelayed(tick, 1000);
        }

        public void pause() {
            // Remembers whether a countdown was running, so resume after a finished or cancelled
            // countdown does nothing.
            paused = running;
            handler.removeCallbacks(tick);
        }

        public void resume() {
            if (paused) {
                paused = false;
                // The next tick comes a full second after resume, and left keeps the value it had
                // at pause.
                handler.postDelayed(tick, 1000);
            }
        }

        public void cancel() {
            running = false;
            paused = false;
            handler.removeCallbacks(tick);
        }

        private void showLeft() {
            // The label is the fixed text followed by the seconds left. listener is the outer
            // view's field, so each tick reaches whatever listener is set at that moment.
            skipView.setText("跳过 " + left);
            if (listener != null) {
                listener.onTick(left);
            }
        }
    }

    private final CountTimer countTimer = new CountTimer();
    private final TextView skipView;
    private final TextView deepLinkView;
    private SplashViewListener listener;
    private String slotID;
    /**
     * Seconds of the countdown; 5 unless setShowTime is called before start.
     */
    private int showTime = 5;

    public SplashView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        skipView = new TextView(context);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x99000000);
        skipView.setPadding(24, 8, 24, 8);
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first removes the pending tick, so the countdown cannot call onFinish
                // again after this path does.
                countTimer.cancel();
                ADEventReporter.reportSkipAdEvent(getContext(), slotID);
                if (listener != null) {
                    listener.onSkipClicked();
                    // Without a listener the skip still stops the timer and is reported, but
                    // nothing finishes the ad.
                    listener.onFinish();
                }
            }
        });
        deepLinkView = new TextView(context);
        deepLinkView.setTextColor(Color.WHITE);
        deepLinkView.setBackgroundColor(0x99000000);
        deepLinkView.setGravity(Gravity.CENTER);
    }

    public void setSlotID(String slotID) {
        this.slotID = slotID;
    }

    public void setSplashViewListener(SplashViewListener listener) {
        this.listener = listener;
    }

    public CountTimer getCountTimer() {
        return countTimer;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setSplashBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setContainerSize(int width, int height) {
        setLayoutParams(new LayoutParams(width, height));
    }

    public View getDeepLinkView() {
        return deepLinkView;
    }

    /**
     * Builds the material view: the ad's image, or for material ads the image with title and
     * description. Returns null when the ad brought no image.
     */
    public View assembleView(InstallCallbackHandler ad) {
        // Returns before removeAllViews, so without an image the view keeps whatever it held.
        if (ad.getBitmap() == null) {
            return null;
        }
        removeAllViews();
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(ad.getBitmap());
        View material = image;
        // An empty image URL marks a material ad. The image gets all leftover height (height 0,
        // weight 1) above the title at 22 sp and the description at 16 sp.
        if (ad.getImageUrl().isEmpty()) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER);
            column.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            column.addView(text(ad.getMaterialTitle(), 22));
            column.addView(text(ad.getMaterialDesc(), 16));
            material = column;
        }
        addView(material, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        String tip = AdDebugConfig.getInstance(getContext()).getDeeplinkTip();
        // The tip shows only when the ad config has a non-empty deeplink_tip and the ad is an
        // AppicplaySplashAd that reports itself as a deeplink ad.
        if (!tip.isEmpty() && ad instanceof AppicplaySplashAd && ((AppicplaySplashAd) ad).isDeeplinkAd()) {
            deepLinkView.setText(tip);
            addView(deepLinkView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // Added last so the skip label is drawn above the material and the tip, in the top end
        // corner.
        addView(skipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // Returns the image or the column, not this frame.
        return material;
    }

    private TextView text(String value, int size) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * A view of a platform that draws its own ad.
     */
    public void setKSAdView(View view) {
        // Replaces every child with the platform's view; no skip label or tip is added here.
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener != null) {
            // Only VISIBLE counts as shown; INVISIBLE and GONE both report false.
            listener.onViewVisibilityChanged(visibility == VISIBLE);
        }
    }
}

/*
 * Polls a target view's on-screen state from a runnable. The runnable starts when this checker is
 * attached to a window and reschedules itself every 100 ms until detach, which also reports
 * onViewDismissed. The previous result is kept in visible, so each change is reported once, while
 * onViewShown repeats on every visible check for as long as needCheckingShow is set.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * An empty view, added inside the watched view, that looks every 100 ms whether the watched view
 * is on screen: shown, with some of it inside the window. It tells each change, and "shown" while showing is being checked for.
 */
public class ViewVisibilityChecker extends View {

    public interface ViewShowStateChangeListener {
        void onViewShown(View view);

        void onViewHidden();

        void onViewDismissed();

        void onVisibilityChanged(boolean visibility);
    }

    private final View target;
    private ViewShowStateChangeListener listener;
    private boolean needCheckingShow;
    /**
     * Null until the first check, so that check always reports a change.
     */
    private Boolean visible;
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            Rect rect = new Rect();
            // A shown view scrolled wholly out of the window counts as not visible.
            boolean nowVisible = target.isShown() && target.getGlobalVisibleRect(rect) && !rect.isEmpty();
            if (listener != null) {
                if (visible == null || visible != nowVisible) {
                    listener.onVisibilityChanged(nowVisible);
                    if (!nowVisible) {
                        listener.onViewHidden();
                    }
                }
                // Fires on every 100 ms check while visible, until setNeedCheckingShow(false).
                if (nowVisible && needCheckingShow) {
                    listener.onViewShown(target);
                }
            }
            // Updated even without a listener, so a listener set later hears only later changes.
            visible = nowVisible;
            postDelayed(this, 100);
        }
    };

    public ViewVisibilityChecker(Context context, View target) {
        super(context);
        this.target = target;
    }

    public void setViewShowStateChangeListener(ViewShowStateChangeListener listener) {
        this.listener = listener;
    }

    public void setNeedCheckingShow(boolean needCheckingShow) {
        this.needCheckingShow = needCheckingShow;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(check);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(check);
        if (listener != null) {
            listener.onViewDismissed();
        }
    }
}

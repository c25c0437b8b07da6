package com.dorrivik.dmhw.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A size measured on the screen, for layout params; both count the screen's pixels, so it
     * stays as it is, and a negative size becomes 0.
     */
    public static int adaptSize(int size) {
        return Math.max(0, size);
    }
}

package com.ap.android.trunk.sdk.ad.utils;

import android.view.View;

public class ViewSizeChecker {

    /**
     * A view can hold an ad only once it has been laid out with a width and a height.
     */
    public static boolean isSizeValid(View view) {
        return view != null && view.getWidth() > 0 && view.getHeight() > 0;
    }
}

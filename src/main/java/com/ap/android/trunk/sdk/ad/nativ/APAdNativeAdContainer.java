/*
 * Subclass of FrameLayout with no behavior of its own; its three constructors pass straight to
 * FrameLayout so it can be built in code or inflated from layout XML.
 */
package com.ap.android.trunk.sdk.ad.nativ;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.widget.FrameLayout;

@Keep
public final class APAdNativeAdContainer extends FrameLayout {

    public APAdNativeAdContainer(Context context) {
        super(context);
    }

    public APAdNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APAdNativeAdContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

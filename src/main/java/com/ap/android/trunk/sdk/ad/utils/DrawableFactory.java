/*
 * Builds button backgrounds from rounded GradientDrawables with a 12 px corner radius, switched on
 * the pressed state by a StateListDrawable.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableFactory {

    /**
     * A rounded blue button, darker while pressed.
     */
    public static Drawable createButtonBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, rounded(0xFF1565C0));
        // The empty state set matches every state, and StateListDrawable takes the first match, so
        // this entry must follow the pressed one.
        states.addState(new int[]{}, rounded(0xFF2196F3));
        return states;
    }

    private static Drawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(12);
        return drawable;
    }
}

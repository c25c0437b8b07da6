/*
 * A pull-to-refresh header that can recolour all of its texts to match the screen it sits on.
 */
package com.dorrivik.dmhw.defined;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The pull-to-refresh header of the app's lists, whose texts take the screen's colour.
 */
public class RefreshHeader extends PtrClassicDefaultHeader {

    public RefreshHeader(Context context) {
        super(context);
    }

    public void setColor(int color) {
        setColor(this, color);
    }

    /**
     * Walks the view tree depth first. Each TextView gets the colour, each ViewGroup has its
     * children visited in turn, and any other view is left alone. The header is itself a
     * ViewGroup, so the walk starts from it.
     */
    private static void setColor(View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setColor(((ViewGroup) view).getChildAt(i), color);
            }
        }
    }
}

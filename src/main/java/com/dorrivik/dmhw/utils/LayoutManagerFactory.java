package com.dorrivik.dmhw.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout managers for the app's lists.
 */
public class LayoutManagerFactory {
    private static final LayoutManagerFactory instance = new LayoutManagerFactory();

    public static LayoutManagerFactory getInstance() {
        return instance;
    }

    /**
     * A list that scrolls across when horizontal, else down.
     */
    public RecyclerView.LayoutManager createLayoutManager(Context context, boolean horizontal) {
        return new LinearLayoutManager(context, horizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false);
    }
}

/*
 * Displays network images through the Universal Image Loader singleton, plainly or with rounded
 * corners. Both public methods go through loader, which gives the singleton the library's default
 * configuration only when nothing has initialised it yet, so a configuration set up earlier is
 * kept.
 */
package com.dorrivik.dmhw.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows images from the network with Universal Image Loader, which the splash screen sets up;
 * a screen opened first sets it up with its defaults.
 */
public class ImageLoader {

    private static com.nostra13.universalimageloader.core.ImageLoader loader(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }

    public static void load(Context context, String url, ImageView view) {
        loader(context).displayImage(url, view);
    }

    public static void loadRounded(Context context, String url, ImageView view, int radiusDp) {
        // The radius arrives in dp and is turned into pixels by the display density, truncated: 8
        // dp at density 2.75 gives 22 px.
        int radius = (int) (radiusDp * context.getResources().getDisplayMetrics().density);
        // The options carry only the rounded displayer; every other display option stays at the
        // builder's default.
        DisplayImageOptions options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(radius)).build();
        loader(context).displayImage(url, view, options);
    }
}

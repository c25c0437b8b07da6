package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK (not served): a push service can't be had here, so nothing
 * arrives; it only records that it was started.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();
    private Context context;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }
}

package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK (not served): a push service can't be had here, so it starts and
 * nothing arrives.
 */
public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }
}

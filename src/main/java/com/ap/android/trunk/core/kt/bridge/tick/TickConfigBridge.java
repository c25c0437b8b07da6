/*
 * Returns the tick configuration JSON by calling a.d with the core Context and reading its config
 * object.
 */
package com.ap.android.trunk.core.kt.bridge.tick;

import android.support.annotation.Keep;

import com.ap.android.trunk.core.kt.bridge.APCore;
import com.ap.android.trunk.sdk.tick.a;

import org.json.JSONObject;

@Keep
public class TickConfigBridge {

    public static JSONObject getTickData() {
        return a.d(APCore.getContext()).getConfigObject();
    }
}

/*
 * Converts a JSONObject to a Map through d_2.a and lets any JSONException from that call reach the
 * caller.
 */
package com.ap.android.trunk.core.kt.bridge.tick;

import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.core.utils.d_2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class JSONUtils {

    public static Map<String, Object> jsonToMap(JSONObject jsonObject) throws JSONException {
        return d_2.a(jsonObject);
    }
}

/*
 * Reads the ad module's settings out of the config that ConfigManager holds for APAD.CONFIG_TYPE.
 * Each getInstance wraps that config afresh, so reads follow whatever ConfigManager holds at the
 * time. Switches are on only when their value is 1, missing numbers read as 0 and missing strings
 * as empty. getAdSlots turns the nested slots object into plain maps and lists.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.content.Context;

import com.ap.android.trunk.sdk.ad.APAD;
import com.ap.android.trunk.sdk.core.utils.BaseConfig;
import com.ap.android.trunk.sdk.core.utils.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad module's config: the ad switch and the switches per ad type, timeouts, click mode,
 * deeplink tip, the ad API, and the slots with their platforms ("ad_mediation").
 */
public class AdDebugConfig extends BaseConfig {

    /**
     * Shares the JSON object of the wrapped config rather than copying it.
     */
    private AdDebugConfig(BaseConfig config) {
        super(config.getConfigObject(), config.getConfigMD5());
    }

    public static AdDebugConfig getInstance(Context context) {
        return new AdDebugConfig(ConfigManager.getConfig(context, APAD.CONFIG_TYPE));
    }

    /**
     * One slot's config, or null when the ad config has no such slot.
     */
    public static JSONObject getSlotConfig(Context context, String slotID) {
        JSONObject slots = getInstance(context).getConfigObject().optJSONObject("slots");
        return slots == null ? null : slots.optJSONObject(slotID);
    }

    public boolean isAdEnabled() {
        return getConfigObject().optInt("ad_enable") == 1;
    }

    public boolean isAdTypeEnabled(String adType) {
        JSONObject types = getConfigObject().optJSONObject("ad_types");
        // A missing ad_types object or a missing type reads as disabled.
        return types != null && types.optInt(adType) == 1;
    }

    /**
     * Seconds a load may take; 3 when the config says nothing.
     */
    public double getLoadTimeout() {
        return getConfigObject().optDouble("load_timeout", 3);
    }

    public int getSplashTimeout() {
        // 0 when the config has no splash_timeout.
        return getConfigObject().optInt("splash_timeout");
    }

    public int getSplashShowTime() {
        return getConfigObject().optInt("splash_show_time");
    }

    public int getClickMode() {
        return getConfigObject().optInt("click_mode");
    }

    public String getDeeplinkTip() {
        // Empty when missing, which SplashView takes as no tip.
        return getConfigObject().optString("deeplink_tip");
    }

    public String getAdApi() {
        return getConfigObject().optString("ad_api");
    }

    public String getExtraInfo() {
        return getConfigObject().optString("extra_info");
    }

    /**
     * The slots as maps: placement id to {ad_type, ad_mediation}.
     */
    public Map<String, Object> getAdSlots() {
        JSONObject slots = getConfigObject().optJSONObject("slots");
        // Each call builds new maps, so changes to them do not reach the config.
        return slots == null ? new HashMap<String, Object>() : toMap(slots);
    }

    /**
     * Example: {"s1":{"ad_type":"splash","ad_mediation":[{"name":"x"}]}} becomes a map from s1 to
     * a map whose ad_mediation is a list holding one map.
     */
    private static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.opt(key)));
        }
        return map;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(toValue(((JSONArray) value).opt(i)));
            }
            return list;
        }
        // Strings, numbers, booleans and JSONObject.NULL come back unchanged.
        return value;
    }
}

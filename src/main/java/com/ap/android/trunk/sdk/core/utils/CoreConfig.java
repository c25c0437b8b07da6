package com.ap.android.trunk.sdk.core.utils;

import com.ap.android.trunk.sdk.core.APCore;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The core config: token path, API paths by name (such as api_1003), debug devices and debug mode.
 * Paths are relative to the ad server that the setting names.
 */
public class CoreConfig extends BaseConfig {

    public CoreConfig(JSONObject json, String md5) {
        super(json, md5);
    }

    public CoreConfig(BaseConfig config) {
        super(config.getConfigObject(), config.getConfigMD5());
    }

    public String getTokenUrl() {
        return CoreUtils.getServerUrl(APCore.getAppContext()) + getConfigObject().optString("token_url");
    }

    /**
     * The path of a named API, or null when the config does not list it.
     */
    public String getApiPath(String api) {
        JSONObject apis = getConfigObject().optJSONObject("apis");
        return apis == null || !apis.has(api) ? null : apis.optString(api);
    }

    public boolean isDebugDevice(String deviceId) {
        JSONArray devices = getConfigObject().optJSONArray("debug_devices");
        if (devices == null || deviceId == null || deviceId.isEmpty()) {
            return false;
        }
        for (int i = 0; i < devices.length(); i++) {
            if (deviceId.equals(devices.optString(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean isDebugMode() {
        return getConfigObject().optInt("debug_mode") == 1;
    }
}

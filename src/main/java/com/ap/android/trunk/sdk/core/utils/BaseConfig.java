package com.ap.android.trunk.sdk.core.utils;

import org.json.JSONObject;

/**
 * One stored config: its JSON object and the MD5 the server gave it. A missing config is an empty
 * object.
 */
public class BaseConfig {
    private final JSONObject configObject;
    private final String configMD5;

    public BaseConfig(JSONObject configObject, String configMD5) {
        this.configObject = configObject == null ? new JSONObject() : configObject;
        this.configMD5 = configMD5 == null ? "" : configMD5;
    }

    public JSONObject getConfigObject() {
        return configObject;
    }

    public String getConfigMD5() {
        return configMD5;
    }

    public boolean isNotEmpty() {
        return configObject.length() > 0;
    }
}

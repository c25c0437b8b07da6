package com.ap.android.trunk.sdk.core.others;

import java.util.HashMap;
import java.util.Map;

/**
 * Developer settings for third-party SDKs, read from the third_config.properties asset.
 */
public class ThirdParams {
    private final Map<String, String> params;

    public ThirdParams(HashMap<String, String> params) {
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    public String get(String key) {
        return params.get(key);
    }
}

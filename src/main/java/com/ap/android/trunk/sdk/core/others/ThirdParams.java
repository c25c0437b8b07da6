package com.ap.android.trunk.sdk.core.others;

import java.util.HashMap;

/**
 * Developer settings for third-party SDKs, read from the third_config.properties asset; no
 * third-party SDK in this code reads them.
 */
public class ThirdParams {

    public ThirdParams(HashMap<String, String> params) {
    }
}

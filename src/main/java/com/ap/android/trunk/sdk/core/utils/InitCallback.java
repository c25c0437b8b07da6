package com.ap.android.trunk.sdk.core.utils;

import com.ap.android.trunk.sdk.core.others.APAdError;

/**
 * Told once when APCore has its config and token.
 */
public interface InitCallback {
    void onInitialized();

    void onInitFailed(APAdError error);
}

package com.ap.android.trunk.sdk.core.utils;

/**
 * Result of ConfigManager.loadRemote: a new config, a failure with its cause, or complete when the
 * stored config is already the newest.
 */
public interface ConfigLoadCallback {
    void onFailure(String cause);

    void onSuccess(String resultData);

    void onComplete();
}

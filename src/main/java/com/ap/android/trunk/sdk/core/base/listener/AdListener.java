package com.ap.android.trunk.sdk.core.base.listener;

/**
 * Events of a platform adapter: 10000 loaded, 10002 failed, and the platform's show, click and
 * close codes.
 */
public interface AdListener {
    void onCallback(int id, String info);
}

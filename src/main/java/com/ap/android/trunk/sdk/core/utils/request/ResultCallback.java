package com.ap.android.trunk.sdk.core.utils.request;

/**
 * Callbacks of RequestSender, all on the main thread; onFinish always comes last.
 */
public interface ResultCallback {
    void onSuccess(Object resultObj);

    void onCancel();

    void onError(String cause);

    void onFinish();
}

/*
 * Holds the typed callback that CoreUtils.sendRequest reports its string response through.
 */
package com.ap.android.trunk.sdk.core.utils;

/**
 * Callback types of CoreUtils.sendRequest.
 */
public class RequestUtils {

    public interface ResultCallback<T> {
        void onSuccess(T response);

        void onError(String errMsg);

        void onStart();

        void onFinish();
    }
}

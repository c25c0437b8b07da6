/*
 * Callback contract for API requests, which receives the response body as a String rather than
 * bytes.
 */
package com.ap.android.trunk.core.kt.bridge;

import android.support.annotation.Keep;

@Keep
public interface APIListener {
    void before();
    void success(String rsp);
    void fail(int code, String msg);
    void cancel();
    void after();
}

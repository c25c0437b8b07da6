/*
 * A GET request with no body and the default timeout that hands its callback the response decoded
 * as UTF-8 text.
 */
package com.ap.android.trunk.sdk.core.utils.http.request;

import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.callback.ResultCallback;

import java.io.IOException;

/**
 * 封装http请求
 */
@Keep
public class SimpleGetRequest extends APRequest<String, Void> {

    private static final String TAG = "SimpleGetRequest";

    public SimpleGetRequest(String _url, ResultCallback<String> _listener) {
        super(_url, null, Method.GET, false, -1, _listener);
    }

    @Override
    public ParsedResponse<String> parseResponse(byte[] response) {
        String str = null;
        try {
            // Naming the charset by string forces handling of the checked
            // UnsupportedEncodingException, an IOException, which is logged and returned as the
            // result's error.
            str = new String(response, "utf-8");
        } catch (IOException e) {
            LogUtils.w(TAG, "error occured while trying to parse response ", e);
            return ParsedResponse.create(null, e);
        }
        return ParsedResponse.create(str, null);
    }
}

/*
 * Fetches an image with GET and decodes the bytes into a Bitmap with the requested pixel config,
 * reporting the outcome through ParsedResponse; no body is sent and the proxy is not bypassed.
 */
package com.ap.android.trunk.sdk.core.utils.http.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.core.utils.callback.ResultCallback;

/**
 * 图片请求
 */
@Keep
public class ImageRequest extends APRequest {

    /**
     * Static and shared by every ImageRequest, so only one bitmap is decoded at a time across all
     * instances.
     */
    private static final Object lock = new Object();

    private Bitmap.Config decodeConfig;

    public ImageRequest(String _url, int _timeout, Bitmap.Config _decodeConfig, ResultCallback<Bitmap> _listener) {
        super(_url, null, Method.GET, false, _timeout, _listener);
        decodeConfig = _decodeConfig;
    }

    @Override
    public ParsedResponse parseResponse(byte[] resp) {
        synchronized (lock) { // 限制并发
            try {
                Bitmap bmp = doParse(resp);
                if (bmp != null) {
                    return ParsedResponse.create(bmp, null);
                } else {
                    // decodeByteArray returns null for bytes it cannot decode; that case is
                    // reported as an error instead of an empty success.
                    return ParsedResponse.create(null, ParseErrors.DECODE_FAILED);
                }
            } catch (OutOfMemoryError e) {
                return ParsedResponse.create(null, e);
            } catch (Throwable e) {
                return ParsedResponse.create(null, e);
            }
        }
    }

    private Bitmap doParse(byte[] resp) throws Exception {
        BitmapFactory.Options decodeOpts = new BitmapFactory.Options();
        decodeOpts.inPreferredConfig = decodeConfig;
        return BitmapFactory.decodeByteArray(resp, 0, resp.length, decodeOpts);
    }

}

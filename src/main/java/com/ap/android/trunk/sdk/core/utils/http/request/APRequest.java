/*
 * Describes one HTTP request for some other component to run. It carries a URL, a GET or POST
 * method, an optional body object of type M, a timeout, a proxy-bypass flag and a callback that
 * receives results of type T. Subclasses supply parseResponse, which turns the raw response bytes
 * into a ParsedResponse holding either a value or an error. They may also override getBody and
 * getHeaders, which return null here. Every field is set in the constructor, and only the timeout
 * is rewritten later, by getTimeout.
 */
package com.ap.android.trunk.sdk.core.utils.http.request;

import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.core.utils.callback.ResultCallback;

import java.util.Map;

/**
 * 封装http请求
 */
public abstract class APRequest<T, M> {

    /**
     * Used when the given timeout is zero or negative; SimpleGetRequest passes -1 and so ends up
     * with 4000.
     */
    public static final int DEFAULT_TIMEOUT = 4000;

    private String url;
    private Method method;
    private M postBody;
    private int timeout;

    private boolean bypassProxy;

    private ResultCallback<T> volleyListener;

    public enum Method {
        @Keep
        GET("GET"), @Keep
        POST("POST");

        Method(String methodStr) {
        }
    }

    @Keep
    public APRequest(String url, M postBody, Method method, boolean bypassProxy, int timeout, ResultCallback<T> _volleyListener) {
        this.url = url;
        this.method = method;
        this.bypassProxy = bypassProxy;
        this.timeout = timeout;
        this.volleyListener = _volleyListener;
        this.postBody = postBody;
    }

    @Keep
    public Method getMethod() {
        return method;
    }

    @Keep
    public M getOriginalBody() {
        return postBody;
    }

    public int getTimeout() {
        // A non-positive value is replaced and stored, so later calls skip straight to returning
        // 4000.
        if (timeout <= 0) {
            timeout = DEFAULT_TIMEOUT;
        }
        return timeout;
    }

    @Keep
    public String getUrl() {
        return url;
    }

    @Keep
    public ResultCallback<T> getVolleyListener() {
        return volleyListener;
    }

    public boolean isBypassProxy() {
        return bypassProxy;
    }

    @Keep
    public byte[] getBody() throws Exception {
        return null;
    }

    @Keep
    public Map<String, String> getHeaders() throws Exception {
        return null;
    }

    @Keep
    public abstract ParsedResponse<T> parseResponse(byte[] response);

    // 解析结果类
    @Keep
    public static class ParsedResponse<T> {

        private T response;
        private Throwable error;

        public ParsedResponse(T response, Throwable error) {
            this.response = response;
            this.error = error;
        }

        public static <T> ParsedResponse<T> create(T response, Throwable error) {
            return new ParsedResponse<T>(response, error);
        }

        public Throwable getError() {
            return error;
        }

        public T getResponse() {
            return response;
        }

        /**
         * Success needs both a non-null value and a null error; a result created with a value and
         * an error counts as failed.
         */
        public boolean isSuccess() {
            return null != response && null == error;
        }
    }
}

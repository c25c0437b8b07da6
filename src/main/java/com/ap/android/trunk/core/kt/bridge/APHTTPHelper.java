/*
 * Issues a GET for a URL by handing a SimpleGetRequest to c_2.a, and adapts the core callback type
 * a to the kept APHTTPListener. The adapter passes before and after straight through. It turns
 * a(String) into fail with code 0, and turns a(Object) into success with the result's bytes.
 * getHeaders is overridden so that the caller's headers are layered on top of the request's own
 * defaults.
 */
package com.ap.android.trunk.core.kt.bridge;

import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.core.utils.http.request.SimpleGetRequest;
import com.ap.android.trunk.sdk.core.utils.y.a;
import com.ap.android.trunk.sdk.core.utils.y.c_2;

import java.util.HashMap;
import java.util.Map;

@Keep
public class APHTTPHelper {

    @Keep
    public interface APHTTPListener {
        void before();
        void success(byte[] b);
        void fail(int code, String msg);
        void cancel();
        void after();
    }

    public static void requestURL(String url, final Map<String, String> headers, final APHTTPListener listener) {
        c_2.a(new SimpleGetRequest(url, new a() {

            @Override
            public void before() {
                if (listener != null) {
                    listener.before();
                }
            }

            @Override
            public final void a(String str) {
                if (listener != null) {
                    listener.fail(0, str);
                }
            }

            @Override
            public final void a(Object obj) {
                // The result arrives as Object and is cast to String. Its bytes use the platform
                // default charset, and a null result is passed on as null.
                String str = (String) obj;
                if (listener != null) {
                    listener.success(str == null ? null : str.getBytes());
                }
            }

            @Override
            public void after() {
                if (listener != null) {
                    listener.after();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws Exception {
                if (headers == null) {
                    return super.getHeaders();
                }
                // Defaults are copied first and caller entries second, so a caller key wins:
                // defaults {A=1} plus caller {A=2} give {A=2}.
                Map<String, String> newHeadersMap = new HashMap<>();
                if (super.getHeaders() != null) {
                    newHeadersMap.putAll(super.getHeaders());
                }
                newHeadersMap.putAll(headers);
                return newHeadersMap;
            }
        });
    }
}

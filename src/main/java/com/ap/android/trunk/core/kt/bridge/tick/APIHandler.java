/*
 * Sends an API request through b.a using the core Context and the fixed flag true, and adapts the
 * core callback to APIListener. before and after pass straight through, and a(String) becomes fail
 * with code 0. a(Object) is cast to String and handed to success as it is.
 */
package com.ap.android.trunk.core.kt.bridge.tick;

import android.support.annotation.Keep;

import com.ap.android.trunk.core.kt.bridge.APCore;
import com.ap.android.trunk.core.kt.bridge.APIListener;
import com.ap.android.trunk.sdk.core.utils.y.a;
import com.ap.android.trunk.sdk.core.utils.y.b;

import java.util.Map;

@Keep
public class APIHandler {

    public static void requestAPI(String requestString, Map<String, Object> params, final APIListener listener) {
        b.a(APCore.getContext(), requestString, true, params, new a() {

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
                // Unlike APHTTPHelper, the body stays a String. A non-String result would throw
                // ClassCastException at this cast.
                String str = (String) obj;
                if (listener != null) {
                    listener.success(str);
                }
            }

            @Override
            public void after() {
                if (listener != null) {
                    listener.after();
                }
            }
        });
    }
}

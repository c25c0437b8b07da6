/*
 * Exposes core utility calls under a kept bridge class: map building, random numbers, screen size
 * and file download. Each is forwarded to the core CoreUtils.
 */
package com.ap.android.trunk.core.kt.bridge;

import android.content.Context;
import android.support.annotation.Keep;

import java.util.Map;

@Keep
public class CoreUtils {

    public static Map<String, Object> buildMap(String[] keyArray, Object[] valueArray) {
        return com.ap.android.trunk.sdk.core.utils.CoreUtils.a(keyArray, valueArray);
    }

    /**
     * Shifts the one-argument result by start, so getRandom(10, 20) returns 10 + getRandom(10).
     * The upper bound depends on that method.
     */
    public static int getRandom(int start, int end) {
        return start + getRandom(end - start);
    }

    public static int getRandom(int time) {
        return com.ap.android.trunk.sdk.core.utils.CoreUtils.getRandom(time);
    }

    public static int[] getScreenSize(Context context) {
        return com.ap.android.trunk.sdk.core.utils.CoreUtils.d(context);
    }

    public static void download(String url, String parentPath, String fileName, final FileLoadListener listener) {
        // Wraps the bridge listener in the core FileLoadListener and forwards each of the five
        // events with its arguments unchanged. The listener is dereferenced on every event, so
        // callers must pass a non-null one.
        com.ap.android.trunk.sdk.core.utils.CoreUtils.downloadFile(url, parentPath, fileName, new com.ap.android.trunk.sdk.core.utils.FileLoadListener() {

            @Override
            public final void onFailed() {
                listener.onFailed();
            }

            @Override
            public final void onFinished() {
                listener.onFinished();
            }

            @Override
            public final void onProgress(int i, int i2, int i3) {
                listener.onProgress(i, i2, i3);
            }

            @Override
            public final void onResumed() {
                listener.onResumed();
            }

            @Override
            public final void onStsrt() {
                listener.onStsrt();
            }
        });
    }
}

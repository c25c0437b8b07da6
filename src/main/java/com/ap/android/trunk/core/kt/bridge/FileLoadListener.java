/*
 * Download callbacks that CoreUtils.download relays one-to-one from the core downloader's
 * listener.
 */
package com.ap.android.trunk.core.kt.bridge;

import android.support.annotation.Keep;

@Keep
public interface FileLoadListener {
    void onResumed();

    void onStsrt();

    void onProgress(int currentSize, int totalSize, int progress);

    void onFinished();

    void onFailed();
}

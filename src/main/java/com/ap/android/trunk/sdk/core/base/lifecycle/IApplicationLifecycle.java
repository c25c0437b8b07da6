package com.ap.android.trunk.sdk.core.base.lifecycle;

import android.app.Application;

/**
 * A hook that APApplication forwards the application's events to.
 */
public interface IApplicationLifecycle {
    void onProxyCreate(Application application);

    void onProxyTerminate(Application application);
}

/*
 * Answers background state and the resumed Activity by querying the instance that a$e.c() returns
 * on each call.
 */
package com.ap.android.trunk.core.kt.bridge.tick;

import android.app.Activity;
import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.tick.a$e;

@Keep
public class DaemonActivityWatcher {

    public static boolean isInBackground() {
        return a$e.c().b();
    }

    public static Activity getResumedActivity() {
        return a$e.c().a();
    }
}

/*
 * Re-exports the core SDK's Context under a kept bridge class by forwarding the call unchanged.
 */
package com.ap.android.trunk.core.kt.bridge;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public class APCore {

    public static Context getContext() {
        return com.ap.android.trunk.sdk.core.APCore.getContext();
    }
}

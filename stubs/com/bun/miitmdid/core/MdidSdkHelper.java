package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the OAID SDK (not served). This machine has no OAID provider, so it answers "not
 * supported" with no supplier.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        listener.OnSupport(false, null);
        return 0;
    }
}

package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;

/**
 * Resource ids by name, so SDK code does not depend on the host app's R class.
 */
public class IdentifierGetter {

    public static int getLayoutIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIDIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}

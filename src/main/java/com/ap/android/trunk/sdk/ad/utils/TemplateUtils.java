package com.ap.android.trunk.sdk.ad.utils;

import android.content.Context;

import com.ap.android.trunk.sdk.core.APCore;

/**
 * Keeps the last ad template the server sent.
 */
public class TemplateUtils {

    public static void saveTemplate(String template) {
        APCore.getAppContext().getSharedPreferences("ap_templates", Context.MODE_PRIVATE).edit().putString("template", template).apply();
    }
}

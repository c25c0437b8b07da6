/*
 * Passes landing-page trace reports unchanged to TraceReporter: the post URL, the trace URL list,
 * the ad type, the local trace ID and the app ID.
 */
package com.ap.android.trunk.core.kt.bridge.tick;

import android.support.annotation.Keep;

import com.ap.sdk.tick.common.TraceReporter;

import java.util.ArrayList;

@Keep
public class APTickUtil {

    public static void reportLandingPageTrace(String postUrl, ArrayList<String> traceUrlList, String traceAdType, String localTraceID, String appId) {
        TraceReporter.reportLandingPageTrace(postUrl, traceUrlList, traceAdType, localTraceID, appId);
    }
}

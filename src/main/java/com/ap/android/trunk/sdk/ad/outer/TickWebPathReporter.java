/*
 * Static entry point that passes a report to ReportSender under the ad id, packing the other
 * arguments into ReportData with appName moved after feedbackUrls.
 */
package com.ap.android.trunk.sdk.ad.outer;

import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.ad.utils.ReportSender;

import java.util.List;

public class TickWebPathReporter {
    @Keep
    public static void report(String type, String userData, String pkg, String appName, List<String> feedbackUrls, String adId) {
        ReportSender.send(adId, new ReportSender.ReportData(type, userData, pkg, feedbackUrls, appName));
    }
}

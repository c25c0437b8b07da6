/*
 * Holds one downloaded APK waiting for its install and converts it to and from the JSON object
 * that DownloadItemStore keeps in its list. fromJson and toJson use the same five keys, so an item
 * survives the round trip.
 */
package com.ap.android.trunk.sdk.ad;

import org.json.JSONObject;

/**
 * An APK an ad click downloaded, waiting for its install: the ad's request id, the package, the
 * file, the download notification and the ad's data for the install callback.
 */
public class DownloadItem {
    private final String requestId;
    private final String packageName;
    private final String filePath;
    private final String notificationId;
    private final String installData;

    public DownloadItem(String requestId, String packageName, String filePath, String notificationId, String installData) {
        this.requestId = requestId;
        this.packageName = packageName;
        this.filePath = filePath;
        this.notificationId = notificationId;
        this.installData = installData;
    }

    /**
     * Missing keys read as empty strings through optString, so no field comes back null from
     * stored data.
     */
    static DownloadItem fromJson(JSONObject json) {
        return new DownloadItem(json.optString("request_id"), json.optString("package_name"), json.optString("file_path"),
                json.optString("notification_id"), json.optString("install_data"));
    }

    /**
     * Declared to throw because JSONObject.put can throw JSONException.
     */
    JSONObject toJson() throws Exception {
        return new JSONObject().put("request_id", requestId).put("package_name", packageName).put("file_path", filePath)
                .put("notification_id", notificationId).put("install_data", installData);
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getInstallData() {
        return installData;
    }

    @Override
    public String toString() {
        // Leaves out the notification id and the install data.
        return "DownloadItem{" + packageName + ", " + filePath + ", request " + requestId + "}";
    }
}

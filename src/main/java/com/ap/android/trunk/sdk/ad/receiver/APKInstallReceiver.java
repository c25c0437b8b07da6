/*
 * Finishes an app install that started from a stored download: for the installed package it fires
 * the install callback tied to the record's request id, deletes the APK, removes the record and
 * cancels its notification. onReceive drops repeat broadcasts, then on API 26 and above runs
 * InstallHandleTask in the background; below that it hands off to DownloadService, falling back to
 * the task if that throws. The task reads the notification manager that onReceive sets first.
 */
package com.ap.android.trunk.sdk.ad.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.ap.android.trunk.sdk.ad.DownloadItem;
import com.ap.android.trunk.sdk.ad.DownloadItemStore;
import com.ap.android.trunk.sdk.ad.api.InstallCallbackHandler;
import com.ap.android.trunk.sdk.ad.service.DownloadService;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.AsyncUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.io.File;
import java.util.List;

public class APKInstallReceiver extends BroadcastReceiver {
    /**
     * These are static so the duplicate check spans receiver instances; they are updated only when
     * a broadcast is handled, so skipped repeats do not extend the window.
     */
    private static String lastPackageName;
    private static long lastInstallTime;
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getData().getSchemeSpecificPart();
        LogUtils.i("APKInstallReceiver", "reveive installed app package: " + packageName);
        APCore.setContext(context);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        long tick = System.currentTimeMillis();
        // the same package reported again within 2 seconds is treated as a duplicate broadcast
        if (lastPackageName == null || !lastPackageName.equals(packageName) || lastInstallTime >= tick || tick - lastInstallTime > 2000) {
            lastInstallTime = tick;
            lastPackageName = packageName;
        } else {
            LogUtils.i("APKInstallReceiver", "receive same pkg install broadcast in a very short time, treat it as a duplicate broadcast and do not handle it.");
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtils.i("APKInstallReceiver", "current device's os version is larger than or equal to 26, use receiver itself to handle this install brodcast.");
            AsyncUtils.execute(new InstallHandleTask(), new String[]{packageName});
        } else {
            LogUtils.i("APKInstallReceiver", "current device's os version is smaller than 26, use background service to handle this install broadcast.");
            try {

                DownloadService.handleInstall(context, packageName);
            } catch (Exception e) {
                LogUtils.w("APKInstallReceiver", e.toString());
                LogUtils.i("APKInstallReceiver", "something went wrong when trying to start a service to handle the install complete event, using receiver itself to handle this install broadcast");
                AsyncUtils.execute(new InstallHandleTask(), new String[]{packageName});
            }
        }
    }

    private class InstallHandleTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // With no store there is nothing to match, so the broadcast is dropped, though
            // onReceive has already recorded it for the duplicate check.
            if (DownloadItemStore.getInstance() == null) {
                return null;
            }
            List<DownloadItem> items = DownloadItemStore
                    .getInstance().findByPackage(params[0]);
            if (items == null || items.size() == 0) {
                LogUtils.i("APKInstallReceiver", "no match item in download complete db, finish.");
                return null;
            }
            // Only the first match is processed; any further records for the same package stay in
            // the store.
            DownloadItem matchItem = items.get(0);
            LogUtils.i("APKInstallReceiver", "match item:" + matchItem);
            InstallCallbackHandler handler = InstallCallbackHandler.findByRequestId(matchItem
                    .getRequestId());
            LogUtils.i("APKInstallReceiver", "安装完成，当前获取到的实例：" + handler + ", requestID : "
                    + matchItem.getRequestId());
            // A missing handler skips only the callback; the file, record and notification are
            // still cleaned up.
            if (handler != null) {
                handler.onInstallComplete(matchItem.getInstallData(), matchItem.getRequestId());
            }

            File apk = new File(matchItem.getFilePath());
            LogUtils.i("APKInstallReceiver", "delete apk file:" + apk.getAbsolutePath() + ", result:" + apk.delete());

            LogUtils.i("APKInstallReceiver", "remove match item from db.");
            //delete download item
            DownloadItemStore.getInstance()
                    .remove(matchItem);
            LogUtils.i("APKInstallReceiver", "remain downloaditems: " + DownloadItemStore.getInstance().getAllItems());

            // The stored notification id is parsed as a decimal int; a non-numeric value throws
            // here, after the record has already been removed.
            notificationManager.cancel(Integer.parseInt(matchItem.getNotificationId()));
            return null;
        }
    }
}

/*
 * Runs two commands, each on its own worker thread. A download copies the APK url into the app's
 * files directory, shows status notifications and, on success, stores a DownloadItem. An install
 * notice looks up the item by package, tells the ad's InstallCallbackHandler, deletes the file,
 * removes the item and clears its notification. The notification id and request id saved with each
 * item tie the later install back to the download.
 */
package com.ap.android.trunk.sdk.ad.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.ap.android.trunk.sdk.ad.DownloadItem;
import com.ap.android.trunk.sdk.ad.DownloadItemStore;
import com.ap.android.trunk.sdk.ad.api.InstallCallbackHandler;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads the APK an ad offers, with a notification, and stores it as a DownloadItem until the
 * package is installed. Below API 26 it also finishes installs for APKInstallReceiver.
 */
public class DownloadService extends Service {
    private static final String ACTION_DOWNLOAD = "com.ap.android.trunk.sdk.ad.DOWNLOAD";
    private static final String ACTION_INSTALLED = "com.ap.android.trunk.sdk.ad.INSTALLED";
    private static final String CHANNEL_ID = "ap_download";
    /**
     * Shared by all downloads in the process; the first id handed out is 7101.
     */
    private static final AtomicInteger notificationIds = new AtomicInteger(7100);

    public static void download(Context context, String requestId, String url, String packageName, String installData) {
        context.startService(new Intent(context, DownloadService.class).setAction(ACTION_DOWNLOAD)
                .putExtra("request_id", requestId).putExtra("url", url)
                .putExtra("package_name", packageName).putExtra("install_data", installData));
    }

    public static void handleInstall(Context context, String packageName) {
        context.startService(new Intent(context, DownloadService.class).setAction(ACTION_INSTALLED)
                .putExtra("package_name", packageName));
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        // The network and file work leaves the main thread, which onStartCommand runs on.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (ACTION_DOWNLOAD.equals(intent.getAction())) {
                    downloadApk(intent.getStringExtra("request_id"), intent.getStringExtra("url"),
                            intent.getStringExtra("package_name"), intent.getStringExtra("install_data"));
                } else if (ACTION_INSTALLED.equals(intent.getAction())) {
                    finishInstall(intent.getStringExtra("package_name"));
                }
                // stopSelf with the start id stops the service only when no later start has
                // arrived, so parallel commands are not cut short.
                stopSelf(startId);
            }
        }).start();
        // A killed service is not restarted, so a download in progress at that moment is dropped.
        return START_NOT_STICKY;
    }

    private void downloadApk(String requestId, String url, String packageName, String installData) {
        int notificationId = notificationIds.incrementAndGet();
        notify(notificationId, "正在下载 " + packageName);
        // The file is named by package, so a second download of the same package writes over the
        // first file.
        File file = new File(new File(getFilesDir(), "ap_download"), packageName + ".apk");
        file.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, ending the copy.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            LogUtils.w("DownloadService", "download " + url + " failed: " + e);
            notify(notificationId, "下载失败 " + packageName);
            // A failed download stores no item, so no install for it is ever finished here.
            return;
        }
        // Stored only after the copy completes; the notification id is kept as text so
        // finishInstall can cancel it later.
        DownloadItemStore.getInstance().add(new DownloadItem(requestId, packageName, file.getAbsolutePath(), String.valueOf(notificationId), installData));
        notify(notificationId, "下载完成 " + packageName);
    }

    /**
     * The same steps as APKInstallReceiver's own task.
     */
    private void finishInstall(String packageName) {
        List<DownloadItem> items = DownloadItemStore.getInstance().findByPackage(packageName);
        // Installs of packages that no ad downloaded end here.
        if (items.isEmpty()) {
            return;
        }
        // With several items for one package only the first is finished; the others stay stored.
        DownloadItem item = items.get(0);
        InstallCallbackHandler handler = InstallCallbackHandler.findByRequestId(item.getRequestId());
        // The registry lives in memory, so after a process restart no handler is found and only
        // the clean-up runs.
        if (handler != null) {
            handler.onInstallComplete(item.getInstallData(), item.getRequestId());
        }
        new File(item.getFilePath()).delete();
        DownloadItemStore.getInstance().remove(item);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(Integer.parseInt(item.getNotificationId()));
    }

    private void notify(int id, String text) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist from API 26; creating an existing channel again leaves it as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Notifying with the same id replaces the earlier text, so each download shows one
        // notification that moves through its states.
        manager.notify(id, builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(text).build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

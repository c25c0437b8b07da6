/*
 * Turns on the SDK's debug mode in the host app by registering two broadcast receivers and posting
 * a persistent notification. Both receivers listen for broadcasts whose action is the app's
 * package name, and the data URI scheme decides which one gets each broadcast. The scheme 'modify'
 * goes to ADReceiver, while 'display', 'log' and 'debug' go to DebugReceiver. Tapping the
 * notification opens APCoreDebugActivity. Every method reads its context from APCore, which must
 * already hold one.
 */
package com.ap.android.trunk.sdk.debug;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.PackageInfoUtils;
import com.ap.android.trunk.sdk.debug.activity.APCoreDebugActivity;
import com.ap.android.trunk.sdk.debug.receiver.ADReceiver;
import com.ap.android.trunk.sdk.debug.receiver.DebugReceiver;

/**
 * debug模式工具类
 */
@Keep
public class DebugUtils {
    private final static String TAG = "DebugUtils";
    /**
     * Serves both as the notification id and as the PendingIntent request code; posting again with
     * the same id replaces the shown notification instead of adding a second one.
     */
    private static final int DEBUG_NOTIFICATION_ID = 72938;
    private static final String NOTIFICATION_CHANNEL_ID = "DebugMode";
    private static final String NOTIFICATION_CHANNEL_NAME = "DebugMode";

    /**
     * 注册ad debug广播
     */
    public static void registerAdDebugReceiver() {
        LogUtils.i(TAG, "registerAdDebugReceiver.");
        IntentFilter filter = new IntentFilter();
        filter.addAction(APCore.getContext().getPackageName());
        // Once a filter has a data scheme, only intents carrying a data URI with a listed scheme
        // match, so a broadcast with the action alone reaches neither receiver.
        filter.addDataScheme("modify");

        // Registered on the application context, so the registration is not tied to any one
        // activity's lifetime.
        APCore.getContext().getApplicationContext().registerReceiver(new ADReceiver(), filter);
    }

    /**
     * 注册core debug广播
     */
    public static void registerCoreDebugReceiver() {
        LogUtils.i(TAG, "registerCoreDebugReceiver.");
        IntentFilter filter = new IntentFilter();
        filter.addAction(APCore.getContext().getPackageName());
        filter.addDataScheme("display");
        filter.addDataScheme("log");
        filter.addDataScheme("debug");

        APCore.getContext().getApplicationContext().registerReceiver(new DebugReceiver(), filter);
    }

    /**
     * 显示debug通知栏
     */
    public static void showDebugNotification() {
        LogUtils.i(TAG, "showDebugNotification.");
        NotificationManager notificationManager = (NotificationManager) APCore.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel; it is created with no sound and no
        // vibration pattern, and creating it again with the same id reuses the existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(APCore.getContext(), NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(APCore.getContext());
        }
        builder.setContentTitle("测试模式")
                .setContentText("点击进入测试模式-" + PackageInfoUtils.getDisplayInfo(APCore.getContext(), APCore.getContext().getPackageName()))
                .setSmallIcon(android.R.drawable.ic_menu_info_details);
        // Ongoing and not auto-cancelled, so the user cannot swipe it away and tapping it leaves
        // it in place.
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        Intent intent = new Intent(APCore.getContext(), APCoreDebugActivity.class);
        // The activity is started from a non-activity context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setContentIntent(PendingIntent.getActivity(APCore.getContext(), DEBUG_NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // build() exists only from Jelly Bean on; older versions fall back to getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationManager.notify(DEBUG_NOTIFICATION_ID, builder.build());
        } else {
            notificationManager.notify(DEBUG_NOTIFICATION_ID, builder.getNotification());
        }
    }
}

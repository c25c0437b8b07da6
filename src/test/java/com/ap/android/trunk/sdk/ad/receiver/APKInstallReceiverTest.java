/*
 * Tests that a package-install broadcast completes a stored ad download exactly once. stored puts
 * a temp APK into DownloadItemStore under the handler's private request id, with a notification
 * posted under a given id. packageAdded hands APKInstallReceiver an ACTION_PACKAGE_ADDED intent
 * directly. After the first broadcast the handler has heard the item's install data, and the file,
 * the store entry and the notification are gone. A second download of the same package is then
 * left untouched by further broadcasts, including one for another package.
 */
package com.ap.android.trunk.sdk.ad.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ap.android.trunk.sdk.ad.DownloadItem;
import com.ap.android.trunk.sdk.ad.DownloadItemStore;
import com.ap.android.trunk.sdk.ad.api.InstallCallbackHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class APKInstallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final List<String> installed = new ArrayList<>();
    /**
     * Records every install data the SDK hands back. Its request id, read in stored, is what ties
     * a stored download to this handler.
     */
    private final InstallCallbackHandler ad = new InstallCallbackHandler(new JSONObject(), null) {
        @Override
        public void onInstallComplete(String installData, String requestId) {
            installed.add(installData);
        }
    };

    /**
     * A download of the ad's APK as the download service stores it, with its notification up.
     */
    private File stored(int notification) throws Exception {
        // requestId is private to InstallCallbackHandler, so it is read by reflection to give the
        // stored item the same request id as ad.
        Field requestId = InstallCallbackHandler.class.getDeclaredField("requestId");
        requestId.setAccessible(true);
        File apk = File.createTempFile("demo", ".apk");
        // The notification id is also passed to the item as a string, which lets the test watch
        // that notification disappear.
        notifications.notify(notification, new Notification());
        // The last argument is what onInstallComplete is expected to receive, as the assertion on
        // installed shows.
        DownloadItemStore.getInstance().add(new DownloadItem((String) requestId.get(ad), "com.example.demo", apk.getPath(), String.valueOf(notification), "demo ad"));
        return apk;
    }

    /**
     * Delivers the system's broadcast the way Android runs a manifest receiver: a new instance for
     * each broadcast. (Robolectric registers manifest receivers by action only, so a package: URI
     * would never match.)
     */
    private void packageAdded(String packageName) {
        new APKInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    @Test
    public void anInstallFinishesTheStoredDownloadOfItsPackageOnce() throws Exception {
        TestHost.resetSdk();
        // packageAdded bypasses registration, so this check is what proves the manifest declares a
        // receiver for the action.
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED)));
        File apk = stored(7);

        packageAdded("com.example.demo");
        // Cancelling the notification is the receiver's last step.
        assertTrue(TestHost.waitUntil(() -> shadowOf(notifications).getNotification(7) == null));
        // The callback fired once with the item's data, the APK was deleted and the store emptied.
        assertEquals(List.of("demo ad"), installed);
        assertFalse(apk.exists());
        assertTrue(DownloadItemStore.getInstance().getAllItems().isEmpty());

        // A second round: a new download of the same package under notification 8.
        File again = stored(8);
        packageAdded("com.example.demo");
        packageAdded("com.example.other");
        // Nothing should happen here, and waitUntil cannot wait for an absence, so the test
        // settles for a fixed time before checking.
        TestHost.settle(300);
        assertEquals(1, installed.size());
        // The new item stays in the store and its APK stays on disk, so the first install's
        // handling did not repeat.
        assertEquals(1, DownloadItemStore.getInstance().getAllItems().size());
        assertTrue(again.isFile());
    }
}

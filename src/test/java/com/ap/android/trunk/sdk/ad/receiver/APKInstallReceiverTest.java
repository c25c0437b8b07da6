package com.ap.android.trunk.sdk.ad.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.ap.android.trunk.sdk.ad.DownloadItem;
import com.ap.android.trunk.sdk.ad.DownloadItemStore;
import com.ap.android.trunk.sdk.ad.api.AppicplaySplashAd;
import com.ap.android.trunk.sdk.ad.api.AppicplaySplashListener;
import com.ap.android.trunk.sdk.ad.api.AppicplaySplashLoader;
import com.ap.android.trunk.sdk.ad.api.InstallCallbackHandler;
import com.ap.android.trunk.sdk.ad.service.DownloadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.List;

import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class APKInstallReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppicplaySplashAd ad;
    private int installs;

    private final AppicplaySplashListener listener = new AppicplaySplashListener() {
        public void onAdDataReceived(InstallCallbackHandler handler) {
            ad = (AppicplaySplashAd) handler;
        }

        public void onAdLoaded(InstallCallbackHandler handler, Bitmap bitmap) {
        }

        public void onAdCached(InstallCallbackHandler handler, Bitmap bitmap) {
        }

        public void onAdLoadFailed(InstallCallbackHandler handler) {
        }

        public void onImageLoadFailed(InstallCallbackHandler handler) {
        }

        public void onMaterialLoadFailed(InstallCallbackHandler handler) {
        }

        public void onAdShown(InstallCallbackHandler handler) {
        }

        public void onAdRendered(InstallCallbackHandler handler) {
        }

        public void onAdClicked(InstallCallbackHandler handler) {
        }

        public void onAdSkipped() {
        }

        public void onAdClosed() {
        }

        public void onAdExposed() {
        }

        public void onDownloadStart() {
        }

        public void onDownloadPaused() {
        }

        public void onDownloadFinished() {
        }

        public void onInstallStart() {
        }

        public void onInstallFinished() {
            installs++;
        }
    };

    /**
     * Clicks the ad, which starts DownloadService; the test runs that service as Android would.
     */
    private DownloadItem clickAndDownload() throws Exception {
        int before = DownloadItemStore.getInstance().getAllItems().size();
        View view = new View(app);
        ad.registerViews(view, Collections.singletonList(view), InstallCallbackHandler.SplashClickAction.DEFAULT);
        view.performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        assertTrue(TestHost.waitUntil(() -> DownloadItemStore.getInstance().getAllItems().size() == before + 1));
        List<DownloadItem> items = DownloadItemStore.getInstance().getAllItems();
        return items.get(items.size() - 1);
    }

    /**
     * Delivers the system's broadcast the way Android runs a manifest receiver: a new instance for
     * each broadcast. (Robolectric registers manifest receivers by action only, so a package: URI
     * would never match.)
     */
    private void installed(String packageName) {
        new APKInstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
    }

    @After
    public void drain() throws Exception {
        TestHost.drain();
    }

    @Test
    public void anInstallFinishesTheDownloadOfItsPackageOnce() throws Exception {
        TestHost.initSdk();
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED)));
        new AppicplaySplashLoader(app, "ap_download_1") {{
            setListener(listener);
        }}.load("");
        assertTrue(TestHost.waitUntil(() -> ad != null));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        DownloadItem item = clickAndDownload();
        assertEquals("com.example.demo", item.getPackageName());
        assertTrue(new File(item.getFilePath()).isFile());
        int notification = Integer.parseInt(item.getNotificationId());
        assertNotNull(shadowOf(notifications).getNotification(notification));

        installed("com.example.demo");
        // Cancelling the notification is the receiver's last step.
        assertTrue(TestHost.waitUntil(() -> shadowOf(notifications).getNotification(notification) == null));
        assertTrue(DownloadItemStore.getInstance().getAllItems().isEmpty());
        assertEquals(1, installs);
        assertFalse(new File(item.getFilePath()).exists());

        DownloadItem again = clickAndDownload();
        installed("com.example.demo");
        installed("com.example.other");
        TestHost.settle(300);
        assertEquals(1, installs);
        assertEquals(1, DownloadItemStore.getInstance().getAllItems().size());
        assertTrue(new File(again.getFilePath()).isFile());
    }
}

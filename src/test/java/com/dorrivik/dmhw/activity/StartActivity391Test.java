/*
 * Robolectric tests for the launcher screen StartActivity391 and where it routes a start. On a
 * first launch it asks for consent, then for permissions, then opens the guide; declining twice
 * and exiting finishes with nothing started. On later starts it routes to ScreenActivity when an
 * ad image is cached and to the home screen otherwise. It can also walk the splash ad list stored
 * in app_prefs, logging each attempt to adEventLog and falling through to the home screen on three
 * failures, a 10 s timeout or the return from a clicked ad. setUp and drain isolate each test's
 * server, SDK and static state.
 */
package com.dorrivik.dmhw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorrivik.dmhw.AppConfig;
import com.dorrivik.dmhw.R;
import com.dorrivik.dmhw.dialog.ExitConfirmDialog;
import com.dorrivik.dmhw.dialog.PermissionNoticeDialog;
import com.dorrivik.dmhw.dialog.UserPermissionDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class StartActivity391Test {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void drain() throws Exception {
        // Background work left by one test is run out here so it cannot start activities or write
        // logs in the next test.
        TestHost.drain();
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets a running ad server, a reset SDK, an empty event log and no recorded
        // platform.
        TestHost.startAdServer();
        TestHost.resetSdk();
        StartActivity391.adEventLog = new JSONArray();
        // A fresh process: no home screen is alive yet.
        MainActivity.currentInstance = null;
        AppConfig.splashPlatform = "";
    }

    /**
     * Starts the app as the launcher does: the manifest's launcher intent.
     */
    private StartActivity391 launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start and resume, so dialogs and routing that happen on resume have
        // already run when this returns.
        return Robolectric.buildActivity(StartActivity391.class, launcher).setup().get();
    }

    /**
     * The return value is ignored, so a label that is not found clicks nothing. The following
     * assertions are what catch that.
     */
    private static void choose(Dialog dialog, String label) {
        ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
        clickButton(layout, label);
    }

    /**
     * A depth-first search that clicks the first Button whose text equals the label. Returning
     * true stops the search at that button.
     */
    private static boolean clickButton(View view, String label) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickButton(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each call removes one intent from the started queue, so the calls must follow the order of
     * the starts.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAsksConsentThenPermissionsThenOpensTheGuide() throws Exception {
        // With no stored preferences this is a first launch, so the consent dialog is expected on
        // screen.
        StartActivity391 activity = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof UserPermissionDialog);
        assertTrue(consent.isShowing());

        choose(consent, "同意");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof PermissionNoticeDialog);
        choose(notice, "去授权");
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // An empty result, as if the request was dismissed, must still move on to the guide.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);

        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        GuideActivity shown = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void declineAsksToConfirmAgainShowsConsentAndNoFinishesTheScreen() {
        StartActivity391 activity = launch();
        Dialog consent = ShadowDialog.getLatestDialog();
        // The first decline opens an exit confirmation. Its "再看看" button shows the consent dialog
        // again, and its "退出" button finishes the screen.
        choose(consent, "不同意");
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitConfirmDialog);

        choose(exit, "再看看");
        assertTrue(consent.isShowing());
        choose(consent, "不同意");
        choose(ShadowDialog.getLatestDialog(), "退出");
        assertTrue(activity.isFinishing());
        assertEquals(null, nextStarted());
    }

    /**
     * A start after the first, with the splash list (none when null) and, when given, the
     * alternate list switched on.
     */
    private void returning(JSONArray splashAds, JSONArray alternateAds) {
        // alternate_ads is null whenever splashAds is null, even if an alternate list is passed.
        // With splashAds given and no alternate list, "[]" is stored and the enabled flag is
        // false.
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("first_launch", false)
                .putString("splash_ads", splashAds == null ? null : splashAds.toString())
                .putString("alternate_ads", splashAds == null ? null : alternateAds == null ? "[]" : alternateAds.toString())
                .putBoolean("alternate_ads_enabled", alternateAds != null)
                .commit();
    }

    /**
     * The arguments alternate platform and slot id. Each advid is stored as a JSON string of the
     * form {"android": id}.
     */
    private static JSONArray ads(String... platformAndId) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < platformAndId.length; i += 2) {
            list.put(new JSONObject().put("platform", platformAndId[i])
                    .put("advid", new JSONObject().put("android", platformAndId[i + 1]).toString()));
        }
        return list;
    }

    @Test
    public void returningLaunchRoutesToTheScreenAdOrTheHomeScreen() throws Exception {
        // With no ad lists stored, the cached image alone decides between ScreenActivity and the
        // home screen.
        returning(null, null);
        File screenAd = new File(AppConfig.storagePath, "screen_ad.jpg");
        screenAd.getParentFile().mkdirs();
        screenAd.createNewFile();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(launch().isFinishing());
        assertEquals(ScreenActivity.class.getName(), nextStarted().getComponent().getClassName());

        screenAd.delete();
        assertTrue(launch().isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<StartActivity391> second = Robolectric.buildActivity(StartActivity391.class, launcher);
        // When another instance already roots the task, the screen must finish without starting
        // anything.
        shadowOf(second.get()).setIsTaskRoot(false);
        assertTrue(second.setup().get().isFinishing());
        assertEquals(null, nextStarted());
    }

    @Test
    public void theSdksOwnAdShowsInTheSplashContainer() throws Exception {
        // initSdk is called only by the tests that exercise the SDK's own ad, after setUp has
        // reset the SDK.
        TestHost.initSdk();
        returning(ads("AppicAD", "1001"), null);
        StartActivity391 activity = launch();

        assertTrue(TestHost.waitUntil(() -> StartActivity391.adEventLog.length() == 1));
        // One success event is logged, the platform is recorded, and the ad view becomes the only
        // child of the splash container.
        assertEquals("{\"platform\":\"AppicAD\",\"issuccess\":1}", StartActivity391.adEventLog.get(0).toString());
        assertEquals("AppicAD", AppConfig.splashPlatform);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_container_public_layout).getVisibility());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.splash_container)).getChildCount());

        // The ad ends after its 5 s show interval.
        TestHost.advance(5500);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void failingEntriesMoveDownTheListAndThreeFailuresOpenTheHomeScreen() throws Exception {
        TestHost.initSdk();
        // The first two entries have empty slot ids and fail. The third shows, so the log holds
        // three events in list order.
        returning(ads("AppicAD", "", "csj", "", "jzt", "j1"), null);
        StartActivity391 activity = launch();
        assertTrue(TestHost.waitUntil(() -> StartActivity391.adEventLog.length() == 3));
        assertEquals("[{\"platform\":\"AppicAD\",\"issuccess\":0},{\"platform\":\"csj\",\"issuccess\":0},"
                + "{\"platform\":\"jzt\",\"issuccess\":1}]", StartActivity391.adEventLog.toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash_container_jzt_layout).getVisibility());

        StartActivity391.adEventLog = new JSONArray();
        // With every entry failing, the screen opens the home screen without waiting for the
        // timeout.
        returning(ads("AppicAD", "", "csj", "", "jzt", ""), null);
        StartActivity391 failing = launch();
        assertTrue(TestHost.waitUntil(failing::isFinishing));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // An entry whose advid is no JSON fails too.
        JSONArray malformed = ads("jzt", "j1", "csj", "c1");
        // Replacing the first advid with unparseable text makes that entry fail, so the second
        // entry is tried.
        malformed.getJSONObject(0).put("advid", "{");
        returning(malformed, null);
        launch();
        assertTrue(TestHost.waitUntil(() -> "csj".equals(AppConfig.splashPlatform)));
    }

    @Test
    public void noAdWithinTenSecondsOpensTheHomeScreen() throws Exception {
        TestHost.initSdk();
        returning(ads("AppicAD", "1007"), null);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only create() runs, so the screen is never shown and the SDK never reports back.
        StartActivity391 activity = Robolectric.buildActivity(StartActivity391.class, launcher).create().get();
        // The SDK loads slot 1007's ad but holds it until the screen is shown, which it never is
        // here: the app hears nothing from the SDK.
        TestHost.advance(9900);
        // Nothing is started at 9.9 s. The next 100 ms reaches the 10 s limit, which records the
        // platform as "none" and opens the home screen.
        assertEquals(null, nextStarted());
        TestHost.advance(100);
        assertTrue(activity.isFinishing());
        assertEquals("none", AppConfig.splashPlatform);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A failed AppicAD entry leaves the timeout in force for the next one.
        returning(ads("AppicAD", "", "AppicAD", "1007"), null);
        StartActivity391 afterFailure = Robolectric.buildActivity(StartActivity391.class, launcher).create().get();
        // The full 10 s counted from creation is enough to finish, even though an entry failed
        // first.
        TestHost.advance(10000);
        assertTrue(afterFailure.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void comingBackFromAClickedJztAdOpensTheHomeScreen() throws Exception {
        returning(ads("jzt", "j1"), null);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<StartActivity391> start = Robolectric.buildActivity(StartActivity391.class, launcher).setup();
        assertTrue(TestHost.waitUntil(() -> "jzt".equals(AppConfig.splashPlatform)));
        ((ViewGroup) start.get().findViewById(R.id.splash_container_jzt)).getChildAt(0).performClick();
        start.pause().stop();
        TestHost.advance(6000);
        start.restart().resume();

        assertTrue(start.get().isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theAlternateListIsTakenOnceADay() throws Exception {
        // With the alternate list enabled, the first start of the day takes it and the next start
        // goes back to the main list.
        returning(ads("jzt", "daily"), ads("csj", "once"));
        launch();
        assertTrue(TestHost.waitUntil(() -> "csj".equals(AppConfig.splashPlatform)));

        launch();
        assertTrue(TestHost.waitUntil(() -> "jzt".equals(AppConfig.splashPlatform)));
    }
}

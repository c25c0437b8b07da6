/*
 * Robolectric tests for the splash screen that a push opens with a payload under "GetuiPayload".
 * openedByPush starts the screen and advances the clock one second so its routing runs. returning
 * stores a non-first-launch state with a splash ad list in the app_prefs shared preferences. The
 * tests cover several routes: to the guide when a launch is pending, to ScreenActivity when an ad
 * image is cached, and through the ad list to its end. They also check that the payload reaches
 * the home screen once, whether a home screen is alive in MainActivity.currentInstance or is
 * started cold.
 */
package com.dorrivik.dmhw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrivik.dmhw.AppConfig;
import com.dorrivik.dmhw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityCommomTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These static fields outlive a single test. Resetting them keeps adLog assertions to this
        // test's attempts and stops a home screen left by an earlier test from receiving the
        // payload.
        SplashActivityCommom.adLog = new JSONArray();
        StartActivity391.pendingLaunch = false;
        MainActivity.currentInstance = null;
    }

    private SplashActivityCommom openedByPush(String payload) {
        Intent push = new Intent(app, SplashActivityCommom.class).putExtra("GetuiPayload", payload);
        SplashActivityCommom splash = Robolectric.buildActivity(SplashActivityCommom.class, push).setup().get();
        // Routing waits a second after the SDKs start.
        TestHost.advance(1000);
        return splash;
    }

    /**
     * The arguments alternate platform and slot id. Each entry's advid is a JSON object serialized
     * to a string, not a nested object. For example ("jzt", "", "adscope", "bz1") gives two
     * entries, the first with an empty slot id. The alternate list is always stored empty.
     */
    private void returning(String... platformAndId) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < platformAndId.length; i += 2) {
            list.put(new JSONObject().put("platform", platformAndId[i])
                    .put("advid", new JSONObject().put("android", platformAndId[i + 1]).toString()));
        }
        app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("first_launch", false)
                .putString("splash_ads", list.toString())
                .putString("alternate_ads", "[]")
                .commit();
    }

    /**
     * Returns null when nothing was started. It also removes the intent from the started queue, so
     * a second call sees the next one.
     */
    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensTheGuide() {
        // A pending launch from the start screen sends even a push-opened splash to the guide.
        StartActivity391.pendingLaunch = true;
        SplashActivityCommom splash = openedByPush("p1");
        assertEquals(GuideActivity.class.getName(), nextStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aCachedSplashImageOpensTheScreenAdWhichHandsThePayloadToTheHomeScreen() throws Exception {
        returning("adscope", "bz1");
        // An empty file is enough. Its presence under storagePath, with storage mounted and write
        // permission granted, is what routes the splash to ScreenActivity.
        File image = new File(AppConfig.storagePath, "screen_ad.jpg");
        image.getParentFile().mkdirs();
        image.createNewFile();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        try {
            openedByPush("p2");
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(ScreenActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("p2", next.getStringExtra("GetuiPayload"));

            // The screen ad finishes after 5 s and starts the home screen, which shows the payload
            // as its last line.
            ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, next).setup().get();
            TestHost.advance(5000);
            assertTrue(screen.isFinishing());
            Intent home = shadowOf(app).getNextStartedActivity();
            MainActivity live = Robolectric.buildActivity(MainActivity.class, home).setup().get();
            assertTrue(homeText(live).endsWith("\n打开: p2"));

            // Back at 2 s opens nothing later; with a home alive, the screen hands it the payload.
            ActivityController<ScreenActivity> left = Robolectric.buildActivity(ScreenActivity.class, next).setup();
            TestHost.advance(2000);
            left.pause().stop().destroy();
            Robolectric.buildActivity(ScreenActivity.class, new Intent(next).putExtra("GetuiPayload", "p5")).setup();
            TestHost.advance(5000);
            // Nothing was started: the first screen was destroyed at 2 s, and the second handed p5
            // to the live home screen.
            assertEquals(null, nextStarted());
            assertTrue(homeText(live).endsWith("\n打开: p2\n打开: p5"));
        } finally {
            image.delete();
        }
    }

    @Test
    public void theWaterfallShowsBeiZiAfterAFailureAndTheEndHandsThePayloadToTheHomeScreenOnce() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        returning("jzt", "", "adscope", "bz1");
        SplashActivityCommom splash = openedByPush("dmjoffline");
        TestHost.settle(50);

        // adLog records each attempt in list order, with issuccess 0 for a failure and 1 for an ad
        // shown. The first entry's empty slot id fails, and the second entry shows.
        assertEquals("[{\"platform\":\"jzt\",\"issuccess\":0},{\"platform\":\"adscope\",\"issuccess\":1}]", SplashActivityCommom.adLog.toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.push_splash_container_public_layout).getVisibility());
        // After 6 s the shown ad has ended and the splash finishes without starting anything,
        // because a home screen is alive. The payload then appears in that home screen's text.
        TestHost.advance(6000);
        assertTrue(splash.isFinishing());
        assertEquals(null, nextStarted());
        assertTrue(homeText(home).contains("线下门店"));

        // A second hand-off must not add a line, so the text still has exactly one line after its
        // first.
        splash.openMainWithPayload();
        assertEquals(1, homeText(home).split("\n").length - 1);

        // With an empty ad list the splash routes straight to the live home screen.
        returning();
        openedByPush("goods/42");
        assertTrue(homeText(home).endsWith("\n打开: goods/42"));

        // A cold start: the home screen that the splash starts gets the payload.
        MainActivity.currentInstance = null;
        openedByPush("goods/va3-cold");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(homeText(Robolectric.buildActivity(MainActivity.class, started).setup().get()).endsWith("\n打开: goods/va3-cold"));
    }

    /**
     * Payloads arrive as lines appended to the first child of the home screen's content view,
     * which is read here as a TextView.
     */
    private static String homeText(MainActivity home) {
        return ((TextView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void slot7314TakesTheWideJztLayout() throws Exception {
        // Slot 7314 is expected to size its container to the full screen width, and slot 7315 to
        // something narrower. The chosen platform is also recorded in AppConfig.splashPlatform.
        returning("jzt", "7314");
        SplashActivityCommom wide = openedByPush("p3");
        int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        assertEquals(screenWidth, wide.findViewById(R.id.push_splash_container_jzt).getLayoutParams().width);

        returning("jzt", "7315");
        SplashActivityCommom narrow = openedByPush("p4");
        assertTrue(narrow.findViewById(R.id.push_splash_container_jzt).getLayoutParams().width < screenWidth);
        assertEquals("jzt", AppConfig.splashPlatform);
    }
}

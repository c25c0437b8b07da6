/*
 * Exercises APAdSplash against AdServer. Before each test a fresh Activity is set up with a
 * FrameLayout as its content, and every listener callback is logged to heard as a string, in
 * arrival order. events reads back the reports the SDK sent to one API path as "platform:event"
 * strings. The tests cover the show interval's countdown and dismissal, surviving a stop and start
 * of the host, skip and click handling, falling through platforms, a platform that supplies its
 * own view, the error code of each failure, and the 3 to 5 s range of the interval.
 */
package com.ap.android.trunk.sdk.ad.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ap.android.trunk.sdk.ad.listener.SplashAdListener;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.others.APAdError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class APAdSplashTest {
    /**
     * The callback log. onAdSkipped, onAdClosed and onAdExposed add nothing, so exact-list
     * assertions see only the other callbacks.
     */
    private final List<String> heard = new ArrayList<>();
    private FrameLayout container;
    private Activity activity;
    /**
     * The controller is kept so a test can pause, stop, restart and resume the host.
     */
    private ActivityController<Activity> host;

    private final SplashAdListener listener = new SplashAdListener() {
        @Override
        public void onAdLoaded(APAdSplash ad) {
            heard.add("loaded");
        }

        @Override
        public void onLoadFailed(APAdSplash ad, APAdError error) {
            heard.add("loadFailed " + error.getCode());
        }

        @Override
        public void onPresentFailed(APAdSplash ad, APAdError error) {
            heard.add("presentFailed " + error.getCode());
        }

        @Override
        public void onRenderFailed(APAdSplash ad, APAdError error) {
            heard.add("renderFailed " + error.getCode());
        }

        @Override
        public void onRenderSuccess(APAdSplash ad) {
            heard.add("rendered");
        }

        @Override
        public void onImpression(APAdSplash ad) {
            heard.add("impression");
        }

        @Override
        public void onClick(APAdSplash ad) {
            heard.add("click");
        }

        @Override
        public void onDismiss(APAdSplash ad) {
            heard.add("dismiss");
        }

        @Override
        public void onAdSkipped(APAdSplash ad) {
        }

        @Override
        public void onAdClosed(APAdSplash ad) {
        }

        @Override
        public void onAdExposed(APAdSplash ad) {
        }

        @Override
        public void onTick(long time) {
            // time is the seconds still to show: with an interval of 3 the first tick is "tick 3",
            // then 2 and 1.
            heard.add("tick " + time);
        }
    };

    @After
    public void drain() throws Exception {
        TestHost.drain();
    }

    @Before
    public void setUp() throws Exception {
        // The SDK is set up before the activity is built, so every test starts from an initialised
        // SDK.
        TestHost.initSdk();
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    private List<String> events(String api) {
        List<String> events = new ArrayList<>();
        for (JSONObject body : AdServer.received(api)) {
            // optString returns "" for a missing key, so a body {"event":"request"} with no
            // platform becomes ":request".
            events.add(body.optString("platform") + ":" + body.optString("event"));
        }
        return events;
    }

    /**
     * Shows an ad in slot with an interval of 3, which must be accepted, and waits for its
     * impression. The SDK's SplashView is then the container's first child.
     */
    private SplashView shownAd(String slot) throws Exception {
        APAdSplash splash = new APAdSplash(slot, listener);
        assertTrue(splash.setShowInterval(3));
        splash.showInto(container);
        assertTrue(TestHost.waitUntil(() -> heard.contains("impression")));
        return (SplashView) container.getChildAt(0);
    }

    @Test
    public void showsAnAppicplayAdReportsItAndDismissesAfterTheShowInterval() throws Exception {
        shownAd("1001");

        // The first four callbacks come in a fixed order: loaded, rendered, the first tick,
        // impression.
        assertEquals(List.of("loaded", "rendered", "tick 3", "impression"), heard.subList(0, 4));
        assertTrue(TestHost.waitUntil(() -> events("api/1003").containsAll(List.of(
                ":request", "appicplay:request", "appicplay:render", "appicplay:impression"))));
        // The show interval of 3 s, with room for the main thread's own delays.
        TestHost.advance(3500);
        // Once the interval has run out, the remaining ticks have been heard and dismiss is the
        // last callback.
        assertTrue(heard.containsAll(List.of("tick 2", "tick 1")));
        assertEquals("dismiss", heard.get(heard.size() - 1));
    }

    @Test
    public void anAdThatIsShowingSurvivesAStopAndAStartOfItsHost() throws Exception {
        shownAd("1001");
        // The host is paused and stopped for 1 s, then restarted. The ad must still be the
        // container's only child and loaded heard just once, so no reload happened.
        host.pause().stop();
        TestHost.advance(1000);
        host.restart().resume();
        TestHost.settle(100);

        assertEquals(1, container.getChildCount());
        assertEquals(1, heard.stream().filter("loaded"::equals).count());
    }

    @Test
    public void skipIsReportedToApi51003AndDismisses() throws Exception {
        SplashView view = shownAd("1001");
        // Finds the SplashView child whose text starts with 跳过, the skip label, and clicks it.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextView && ((TextView) view.getChildAt(i)).getText().toString().startsWith("跳过")) {
                view.getChildAt(i).performClick();
            }
        }

        assertTrue(heard.contains("dismiss"));
        assertTrue(TestHost.waitUntil(() -> !AdServer.received("api/51003").isEmpty()));
        // The skip report is the first entry of the event array in the first body sent to
        // api/51003. It carries event_id 44003 and the slot id in its payload.
        JSONObject skip = AdServer.received("api/51003").get(0).getJSONArray("event").getJSONObject(0);
        assertEquals("44003", skip.getString("event_id"));
        assertEquals("1001", skip.getJSONObject("payload").getString("slot_id"));
    }

    @Test
    public void aClickOpensTheLandingPage() throws Exception {
        SplashView view = shownAd("1001");
        // The SplashView's first child is the ad area. Clicking it fires click and starts an
        // ACTION_VIEW intent on the ad's landing URL.
        view.getChildAt(0).performClick();

        assertTrue(heard.contains("click"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().endsWith("landing/ap_splash_1"));
    }

    @Test
    public void aFailingPlatformMovesTheWaterfallOnAndSogouIsFetchedToo() throws Exception {
        // In slot 1003 the first platform fails and the next one is asked, so requests to both are
        // reported.
        shownAd("1003");
        assertTrue(TestHost.waitUntil(() -> events("api/1003").containsAll(List.of("gdt:request", "appicplay:request"))));

        heard.clear();
        container.removeAllViews();
        // A second slot, 1004, reaches a platform further down the waterfall, whose impression
        // must be reported.
        shownAd("1004");
        assertTrue(TestHost.waitUntil(() -> events("api/1003").contains("sogou:impression")));
    }

    @Test
    public void aGdtSlotShowsThePlatformsAdAndReportsItsImpressionAndClick() throws Exception {
        // Slot 1006 shows the platform's own ad, a TextView in place of a SplashView. No interval
        // is set here and no tick is heard.
        new APAdSplash("1006", listener).showInto(container);
        assertTrue(TestHost.waitUntil(() -> heard.contains("impression")));
        assertEquals(List.of("loaded", "rendered", "impression"), heard);
        TextView ad = (TextView) container.getChildAt(0);
        assertEquals("gdt ad gdt_1", ad.getText().toString());

        ad.performClick();
        // A click adds click and then dismiss after the three earlier callbacks.
        assertEquals(List.of("click", "dismiss"), heard.subList(3, 5));
        assertTrue(TestHost.waitUntil(() -> events("api/1003").containsAll(List.of("gdt:impression", "gdt:click"))));

        // In landscape gdt is not asked, and the slot fails at once instead of at the timeout.
        heard.clear();
        // Switches the device configuration to landscape for the rest of the test.
        RuntimeEnvironment.setQualifiers("+land");
        new APAdSplash("1006", listener).showInto(container);
        assertTrue(TestHost.waitUntil(() -> !heard.isEmpty()));
        // In landscape the only callback is loadFailed 51002.
        assertEquals(List.of("loadFailed 51002"), heard);
    }

    @Test
    public void failuresCarryTheirErrorCodes() throws Exception {
        new APAdSplash("1002", listener).showInto(container);
        // Slot 1002 fails with 51002.
        assertTrue(TestHost.waitUntil(() -> heard.contains("loadFailed 51002")));

        heard.clear();
        APAdSplash twice = new APAdSplash("1001", listener);
        twice.showInto(container);
        // Showing one instance twice fails at once with 51003. It is heard before any callback
        // from the first show, since nothing is awaited.
        twice.showInto(container);
        assertEquals(List.of("loadFailed 51003"), heard);

        heard.clear();
        APAdSplash quick = new APAdSplash("1001", listener);
        // A load timeout of 0.001 expires before the ad arrives and fails with 51010.
        quick.setLoadTimeout(0.001);
        quick.showInto(container);
        assertTrue(TestHost.waitUntil(() -> !heard.isEmpty()));
        assertEquals(List.of("loadFailed 51010"), heard);

        heard.clear();
        FrameLayout small = new FrameLayout(activity);
        // A container 100 px wide and 70 % of the host's height is refused at present time with
        // 51011, and rendered is never heard.
        container.addView(small, new FrameLayout.LayoutParams(100, (int) (container.getHeight() * 0.7)));
        new APAdSplash("1001", listener).showInto(small);
        assertTrue(TestHost.waitUntil(() -> heard.contains("presentFailed 51011")));
        assertFalse(heard.contains("rendered"));

        heard.clear();
        // After re-initialising APCore with empty values and a null context argument, merely
        // constructing an APAdSplash reports 59992 synchronously.
        APCore.init(activity, "", "", null);
        new APAdSplash("1001", listener);
        assertEquals(List.of("loadFailed 59992"), heard);
    }

    @Test
    public void showIntervalKeepsThreeToFiveSeconds() {
        APAdSplash splash = new APAdSplash("1001", listener);
        // Only intervals from 3 to 5 inclusive are accepted; 2 and 6 return false.
        assertFalse(splash.setShowInterval(2));
        assertTrue(splash.setShowInterval(3));
        assertTrue(splash.setShowInterval(5));
        assertFalse(splash.setShowInterval(6));
    }
}

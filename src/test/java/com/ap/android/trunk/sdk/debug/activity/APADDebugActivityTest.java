/*
 * Drives APADDebugActivity. With the SDK set up it shows the ad config's switches, the splash
 * timings and a list of slots per ad type. A splash row's test button starts APADDebugRunActivity,
 * whose page shows the ad above a log of its events until the ad is dismissed. Without a config
 * only the no-config view is visible. text and view find views by their resource id names through
 * getIdentifier.
 */
package com.ap.android.trunk.sdk.debug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ap.android.trunk.sdk.ad.splash.SplashView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class APADDebugActivityTest {

    private static String text(APADDebugActivity activity, String id) {
        return ((TextView) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()))).getText().toString();
    }

    private static View view(APADDebugActivity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @After
    public void drain() throws Exception {
        TestHost.drain();
    }

    @Test
    public void showsTheAdConfigWithItsSlotsAndRunsASplashSlotOnItsTestPage() throws Exception {
        TestHost.initSdk();
        APADDebugActivity activity = Robolectric.buildActivity(APADDebugActivity.class).setup().get();

        assertEquals(View.GONE, view(activity, "noConfigViewID").getVisibility());
        // The ad switch reads 开启 and the banner switch 关闭; the splash timeout is 3 and the show
        // time 5.
        assertEquals("开启", text(activity, "adSwitchView"));
        assertEquals("关闭", text(activity, "bannerSwitchView"));
        assertEquals("3", text(activity, "splashTimeoutView"));
        assertEquals("5", text(activity, "splashShowTimeView"));
        // Each title carries its slot count: 7 splash slots and 1 interstitial slot.
        assertEquals("开屏广告位 (7)", text(activity, "splashTitleView"));
        assertEquals("插屏广告位 (1)", text(activity, "interstitialTitleView"));

        ListView list = (ListView) view(activity, "interstitialListView");
        // The adapter builds row 0 directly, with no layout pass of the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("2001", ((TextView) row.findViewById(activity.getResources().getIdentifier("slotIDView", "id", activity.getPackageName()))).getText());
        String networks = ((TextView) row.findViewById(activity.getResources().getIdentifier("thirdSlotIDWeightView", "id", activity.getPackageName()))).getText().toString();
        // Each network of a slot is listed as its name with a full-width colon, then weight and
        // placementid lines. The message argument shows the whole text if the check fails.
        assertTrue(networks, networks.contains("appicplay：\nweight: 7\nplacementid: ap_inter_1"));
        assertTrue(networks, networks.contains("toutiao：\nweight: 3\nplacementid: tt_1"));

        ListView splashes = (ListView) view(activity, "splashListView");
        int position = 0;
        // Scans the splash items for slot 1001, since its position in the list is not fixed.
        while (!((APADDebugActivity.AdSlotInfo) splashes.getAdapter().getItem(position)).getPlacementId().equals("1001")) {
            position++;
        }
        splashes.getAdapter().getView(position, null, splashes)
                .findViewById(activity.getResources().getIdentifier("testBtn", "id", activity.getPackageName())).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The test button starts APADDebugRunActivity, which is then built from that very intent.
        assertEquals(APADDebugRunActivity.class.getName(), started.getComponent().getClassName());
        APADDebugRunActivity run = Robolectric.buildActivity(APADDebugRunActivity.class, started).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) run.findViewById(android.R.id.content)).getChildAt(0);
        // On the run page, child 0 holds the ad and child 1 is the log.
        TextView log = (TextView) page.getChildAt(1);
        assertTrue(TestHost.waitUntil(() -> log.getText().toString().contains("impression")));
        // The log opens with the slot id and type, then loaded and rendered, each on its own line.
        assertTrue(log.getText().toString().startsWith("1001 splash\nloaded\nrendered"));
        // The stand-in ad server's image, in the SDK's splash view.
        assertTrue(((ViewGroup) page.getChildAt(0)).getChildAt(0) instanceof SplashView);
        // Dismissed after its show time, the ad leaves the page.
        TestHost.advance(5500);
        assertTrue(log.getText().toString().contains("\ndismissed"));
        // The dismissed event is logged and the ad's holder is left empty.
        assertEquals(0, ((ViewGroup) page.getChildAt(0)).getChildCount());
    }

    @Test
    public void withoutAnAdConfigOnlyTheNoConfigViewShows() throws Exception {
        // With the SDK reset there is no ad config, so the no-config view shows and the content
        // layout is hidden.
        TestHost.resetSdk();
        APADDebugActivity activity = Robolectric.buildActivity(APADDebugActivity.class).setup().get();

        assertEquals(View.VISIBLE, view(activity, "noConfigViewID").getVisibility());
        assertEquals(View.GONE, view(activity, "contentLayoutID").getVisibility());
    }
}

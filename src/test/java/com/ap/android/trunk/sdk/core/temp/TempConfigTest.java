/*
 * Tests TempConfig two ways. One loads the remote config of its type through ConfigManager and
 * reads it back with loadLocalConfig. The other builds it straight from JSON to check how a number
 * and bad values are read.
 */
package com.ap.android.trunk.sdk.core.temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ap.android.trunk.sdk.core.utils.ConfigLoadCallback;
import com.ap.android.trunk.sdk.core.utils.ConfigManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class TempConfigTest {

    @After
    public void drain() throws Exception {
        TestHost.drain();
    }

    @Test
    public void readsTheStoredTempConfig() throws Exception {
        TestHost.startAdServer();
        TestHost.resetSdk();
        Context app = RuntimeEnvironment.getApplication();
        // A one-element array, because the anonymous callback can only change state held through a
        // final variable. Only onSuccess and onComplete set it, so a failure makes waitUntil fail.
        final boolean[] loaded = new boolean[1];
        ConfigManager.loadRemote(app, TempConfig.PARAMS_LOAD_CONFIG_TYPE, new ConfigLoadCallback() {
            @Override
            public void onFailure(String cause) {
            }

            @Override
            public void onSuccess(String resultData) {
                loaded[0] = true;
            }

            @Override
            public void onComplete() {
                loaded[0] = true;
            }
        });
        assertTrue(TestHost.waitUntil(() -> loaded[0]));

        TempConfig config = TempConfig.loadLocalConfig(app);
        // The server's stored values: the smart-touch switch is open and its percent is 0.35.
        assertTrue(config.isVIVOSmartTouchOpen());
        assertEquals(0.35f, config.getVIVOSmartTouchPercent(), 0.0001f);
    }

    @Test
    public void takesANumberAndTreatsBadValuesAsZeroAndClosed() throws Exception {
        TempConfig number = new TempConfig(new JSONObject("{\"vivo_smart_touch\": 0, \"vivo_smart_touch_percent\": 0.5}"), "");
        // A switch of 0 reads as closed, while the percent is taken as the float 0.5.
        assertFalse(number.isVIVOSmartTouchOpen());
        assertEquals(0.5f, number.getVIVOSmartTouchPercent(), 0.0001f);

        TempConfig bad = new TempConfig(new JSONObject("{\"vivo_smart_touch\": \"on\", \"vivo_smart_touch_percent\": \"much\"}"), "");
        // Strings where numbers belong read as a closed switch and a percent of 0.
        assertFalse(bad.isVIVOSmartTouchOpen());
        assertEquals(0f, bad.getVIVOSmartTouchPercent(), 0f);
    }
}

/*
 * Tests APSDK.init against AdServer. A registered app id leads to one onInitialized per init, a
 * token, a stored CoreConfig holding "apis" and, later, a non-empty AdConfig. An unknown id never
 * calls back or gets a token, and a server that is down is asked again after 3 s. Before each test
 * the server is started and the SDK's state reset. calls counts onInitialized.
 */
package com.ap.android.trunk.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ap.android.trunk.sdk.core.others.APAdError;
import com.ap.android.trunk.sdk.core.utils.ConfigManager;
import com.ap.android.trunk.sdk.core.utils.InitCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;
import standin.TestHost;

@RunWith(RobolectricTestRunner.class)
public class APSDKTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private int calls;
    private final InitCallback callback = new InitCallback() {
        @Override
        public void onInitialized() {
            calls++;
        }

        @Override
        public void onInitFailed(APAdError error) {
        }
    };

    @After
    public void drain() throws Exception {
        TestHost.drain();
    }

    @Before
    public void setUp() throws Exception {
        TestHost.startAdServer();
        TestHost.resetSdk();
    }

    @Test
    public void initStoresConfigAndTokenCallsBackOnceAndFetchesTheAdConfig() throws Exception {
        APSDK.init(app, "a5f0c1d2e3b4", callback);

        assertTrue(TestHost.waitUntil(() -> calls == 1));
        assertNotNull(APCore.getToken());
        assertTrue(ConfigManager.getConfig(app, "CoreConfig").getConfigObject().has("apis"));
        assertTrue(TestHost.waitUntil(() -> ConfigManager.getConfig(app, "AdConfig").isNotEmpty()));
        // Twenty more seconds bring no further callback, so the first init calls back only once.
        TestHost.advance(20000);
        assertEquals(1, calls);

        // A second init calls back again.
        APSDK.init(app, "a5f0c1d2e3b4", callback);
        assertTrue(TestHost.waitUntil(() -> calls == 2));
    }

    @Test
    public void unknownAppIdGetsNoCallback() throws Exception {
        APSDK.init(app, "not-registered", callback);

        // Eleven rounds of 300 ms settling and 3 s of clock cover several 3 s retry periods, yet
        // still no callback or token arrives.
        for (int i = 0; i < 11; i++) {
            TestHost.settle(300);
            TestHost.advance(3000);
        }
        assertEquals(0, calls);
        assertEquals(null, APCore.getToken());
    }

    @Test
    public void serverThatIsDownIsAskedAgainAfterThreeSeconds() throws Exception {
        // The server is down during init. It is restarted in finally, so the later steps and other
        // tests have it even if the assertion fails.
        AdServer.stop();
        try {
            APSDK.init(app, "a5f0c1d2e3b4", callback);
            TestHost.settle(500);
            assertEquals(0, calls);
        } finally {
            TestHost.startAdServer();
        }
        // Advancing 3 s lets the retry run, and it reaches the restarted server.
        TestHost.advance(3000);

        assertTrue(TestHost.waitUntil(() -> calls == 1));
    }
}

package standin;

import android.content.Context;
import android.os.Looper;

import com.ap.android.trunk.sdk.ad.utils.AdDebugConfig;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.APSDK;
import com.ap.android.trunk.sdk.core.utils.ConfigManager;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests need of the host: the stand-in servers on the ports the manifest names, a fresh
 * SDK state for each test's application, and waiting for replies that come back on the main thread.
 */
public final class TestHost {

    public static void startAdServer() throws Exception {
        AdServer.start(port("ap_sdk_server"), new File("stubs/data/ad-server"));
        AdServer.clearReceived();
    }

    public static void startApiServer() throws Exception {
        ApiServer.start(port("api_server"), new File("stubs/data/api-server"));
    }

    /**
     * Starts the SDK as the app does and waits for its ad config.
     */
    public static void initSdk() throws Exception {
        startAdServer();
        resetSdk();
        APSDK.init(RuntimeEnvironment.getApplication(), "a5f0c1d2e3b4", null);
        if (!waitUntil(() -> AdDebugConfig.getInstance(RuntimeEnvironment.getApplication()).isNotEmpty())) {
            throw new AssertionError("the ad config did not arrive");
        }
    }

    private static int port(String setting) {
        return URI.create(CoreUtils.getMetaData(RuntimeEnvironment.getApplication(), setting)).getPort();
    }

    /**
     * Each test has a new application, but the SDK's static state outlives it: point the SDK at this
     * test's application, drop the configs held in memory and let its init call back again.
     */
    public static void resetSdk() throws Exception {
        // Replies to the previous test's requests land first.
        settle(200);
        Field field = APCore.class.getDeclaredField("appContext");
        field.setAccessible(true);
        field.set(null, null);
        Context app = RuntimeEnvironment.getApplication();
        APCore.setContext(app);
        APCore.getInitSdkState().set(false);
        ConfigManager.reset();
    }

    /**
     * Runs the main looper until the condition holds, for up to 10 s of real time; its clock moves
     * on with real time, as on a device.
     */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /**
     * Runs the main looper for a while of real time, so replies that are on their way arrive.
     */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /**
     * Lets the SDK requests a test started finish within it: a reply that lands after the test
     * would reach the next test's application while Robolectric sets it up.
     */
    public static void drain() throws InterruptedException {
        settle(300);
    }

    /**
     * Moves the main looper's clock on, running what falls due.
     */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

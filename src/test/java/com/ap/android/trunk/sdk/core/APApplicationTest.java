/*
 * Checks that the test application is MyApplication, that startup loaded the channel named in the
 * test assets, and that APApplication.onApplicationCreate hands the application to APCore as its
 * context.
 */
package com.ap.android.trunk.sdk.core;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorrivik.dmhw.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class APApplicationTest {

    @Test
    public void theApplicationGivesTheSdkItsContextAndLoadsTheNamedChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // The test assets carry channel_config.appic naming RecordingChannel.
        assertTrue(RecordingChannel.loads > 0);

        // APCore's static appContext is cleared by reflection first, so the final assertSame
        // proves that this call sets it, not the earlier startup.
        Field field = APCore.class.getDeclaredField("appContext");
        field.setAccessible(true);
        field.set(null, null);
        APApplication.onApplicationCreate(app);
        assertSame(app, APCore.getAppContext());
    }
}

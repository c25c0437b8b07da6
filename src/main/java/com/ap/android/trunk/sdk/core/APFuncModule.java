/*
 * Base for feature modules that wait for the SDK token and then fetch their own remote config.
 * Each instance registers a receiver for APCore's token and config-result broadcasts. The token
 * broadcast schedules an immediate load for the module's config type. A result for that type
 * either schedules a retry in 15 seconds or, once the config is loaded or found locally,
 * unregisters the receiver and calls stuffAfterConfigFetched. A static map holds one receiver per
 * config type, so a new instance replaces any receiver left by an earlier one of the same type.
 */
package com.ap.android.trunk.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.core.utils.ConfigManager;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class APFuncModule extends Application {

    /**
     * Keyed by getModuleConfigType and shared across instances, so that a replaced receiver can
     * still be unregistered.
     */
    private static Map<String, BroadcastReceiver> receivers = new HashMap<>();
    private BroadcastReceiver configReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(APCore.tokenRequestAction())) {
                        LogUtils.v(
                                "APFuncModule",
                                String.format("receive token fetched msg, start load %s module config...", getModuleConfigType()));
                        loadModuleConfig(0);
                    }
                    if (intent.getAction().equals(APCore.configLoadAction())) {
                        String type = intent.getStringExtra("configType");
                        boolean success = intent.getBooleanExtra("configResult", false);
                        LogUtils.v("APFuncModule", "receive config load result msg, configType:" + type + ",configLoadResult:" + success);
                        // Results for other types are ignored, since every module's receiver gets
                        // each broadcast.
                        if (type != null && type.equals(getModuleConfigType())) {
                            // A retry is scheduled only when the load failed and nothing is stored
                            // locally; a failure with a stored config counts as done.
                            if (!success && !ConfigManager.getConfig(APCore.getAppContext(), getModuleConfigType()).isNotEmpty()) {
                                LogUtils.v("APFuncModule", getModuleConfigType() + " config load failed and no local config found, send retry load msg...");
                                loadModuleConfig(15);
                            } else {
                                LogUtils.v("APFuncModule", String.format("%s config load ok or local config exist, config load end.", getModuleConfigType()));
                                // Unregisters whatever receiver the map holds for this type,
                                // normally this one, so no further broadcasts reach it.
                                APFuncModule.this.unregisterPreviousReceiver();
                                stuffAfterConfigFetched();
                            }
                        }
                    }
                }
            };

    public APFuncModule(final Context context, final String id, final String releaseConfigPath, final boolean isTest) {
        // Runs before registering, so two instances of the same module type do not both receive
        // broadcasts.
        unregisterPreviousReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(APCore.configLoadAction());
        filter.addAction(APCore.tokenRequestAction());
        APCore.getAppContext().registerReceiver(configReceiver, filter);
        receivers.put(getModuleConfigType(), configReceiver);
        stuffInConstructor();
    }

    @Keep
    public void destroy() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught here; the map entry is left in place.
            if (configReceiver != null) APCore.getAppContext().unregisterReceiver(configReceiver);
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }
    }

    private void unregisterPreviousReceiver() {
        if (receivers.containsKey(getModuleConfigType())) {
            try {
                APCore.getAppContext().unregisterReceiver(receivers.get(getModuleConfigType()));
                LogUtils.i("APFuncModule", "remove previously registered broadcast receiver for module: " + getModuleConfigType());
            } catch (Exception e) {
                LogUtils.i("APFuncModule", "remove previously registered broadcast receiver failed.");
                CoreUtils.handleExceptions(e);
            }
            receivers.remove(getModuleConfigType());
        }
    }

    private void loadModuleConfig(int delay) {
        LogUtils.v("APFuncModule", "load  " + getModuleConfigType() + "from remote...");
        // Negative delays are clamped to 0, which APCore posts without delay.
        delay = Math.max(0, delay);
        APCore.scheduleConfigLoad(getModuleConfigType(), delay);
    }

    @Keep
    protected abstract void stuffInConstructor();

    @Keep
    protected abstract void stuffAfterConfigFetched();

    @Keep
    protected abstract String getModuleConfigType();

    @Keep
    protected abstract void activityOnResume(Activity activity);

    @Keep
    protected abstract void activityOnPause(Activity activity);
}

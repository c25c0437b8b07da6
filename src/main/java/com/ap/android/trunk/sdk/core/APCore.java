/*
 * Drives SDK startup and remote config loading through static state and a Handler. init resets
 * that state and loads CoreConfig. Once the config is non-empty, a token is requested from the URL
 * it holds. A received token is broadcast with tokenRequestAction and completes init, which calls
 * the InitCallback once. Module config loads run as handler messages, and their outcome is
 * broadcast with configLoadAction. Failed core-config and token loads re-post handler messages
 * after 3 seconds, while token attempts and attempts per config type are each capped at 10 until
 * the next init.
 */
package com.ap.android.trunk.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.util.Log;
import android.widget.Toast;

import com.ap.android.trunk.sdk.core.utils.AppContextResolver;
import com.ap.android.trunk.sdk.core.utils.BaseConfig;
import com.ap.android.trunk.sdk.core.utils.ConfigLoadCallback;
import com.ap.android.trunk.sdk.core.utils.ConfigManager;
import com.ap.android.trunk.sdk.core.utils.CoreConfig;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.DeviceIdUtils;
import com.ap.android.trunk.sdk.core.utils.InitCallback;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;
import com.ap.android.trunk.sdk.core.utils.SdkIdStore;
import com.ap.android.trunk.sdk.core.utils.TokenManager;
import com.ap.android.trunk.sdk.core.utils.request.RequestSender;
import com.ap.android.trunk.sdk.core.utils.request.ResultCallback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class APCore {

    private static String appId;
    private static String channelId;
    private static Context appContext;
    private static String sessionId;

    private static InitCallback callback;
    /**
     * Counts attempts per config type since the last init; a key that is absent counts as zero.
     */
    private static Map<String, Integer> retryCounts = new HashMap<>();
    private static int tokenRetryCount = 0;
    /**
     * Created when the class loads, so it is bound to the Looper of that thread, and all retries
     * and scheduled loads run there.
     */
    private static CoreHandler handler = new CoreHandler();

    static {
        // Runs once, when APCore is first used, before any init call.
        TokenManager.getInstance().init();
    }

    private APCore() {
    }

    static String tokenRequestAction() {
        String packageName;
        try {
            packageName = appContext.getPackageName();
        } catch (Exception e) {
            LogUtils.w("APCore", e.toString());
            CoreUtils.handleExceptions(e);
            packageName = null;
        }
        // The package name prefix ties the action to this app; if the lookup throws, string
        // concatenation yields the prefix "null" instead, for both sender and receivers.
        return packageName + "com.ap.android.trunk.sdk.core.TOKEN_REQUESTED";
    }

    static String configLoadAction() {
        String packageName;
        try {
            packageName = appContext.getPackageName();
        } catch (Exception e) {
            LogUtils.w("APCore", e.toString());
            CoreUtils.handleExceptions(e);
            packageName = null;
        }
        return packageName + "com.ap.android.trunk.sdk.core.CONFIG_LOAD_RESULT";
    }

    private static void loadRemoteConfig(final String configType) {
        LogUtils.v("APCore", "load " + configType + " config from remote...");
        int retryCount = getRetryCount(configType);
        // Counts 0 through 9 pass, so each type gets at most 10 remote attempts per init; a call
        // over the limit returns without broadcasting, so receivers hear nothing more for that
        // type.
        if (retryCount >= 10) {
            LogUtils.v("APCore", "load " + configType + " config from remote exceeds limit ,ignore...");
            return;
        }
        incrementRetryCount(configType);
        ConfigManager.loadRemote(
                getAppContext(),
                configType,
                new ConfigLoadCallback() {
                    @Override
                    public void onFailure(String cause) {
                        sendResult(false);
                    }

                    @Override
                    public void onSuccess(String resultData) {
                        sendResult(true);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete is reported the same way as a successful load.
                        sendResult(true);
                    }

                    private void sendResult(boolean success) {
                        LogUtils.i("APCore", "send load " + configType + " config result: " + success);
                        // The extras carry configType so that each module's receiver can ignore
                        // results for other types.
                        Intent intent = new Intent(configLoadAction());
                        intent.putExtra("configResult", success);
                        intent.putExtra("configType", configType);
                        getAppContext().sendBroadcast(intent);
                    }
                });
    }

    static void requestToken() {
        loadToken();
    }

    static void onCoreReady() {
        finishInit();
    }

    @Keep
    public static String getChannelID(Context ctx) {
        return getChannelId();
    }

    private static AtomicBoolean initialized = new AtomicBoolean(false);
    @Keep
    public static AtomicBoolean getInitSdkState() {
        return initialized;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Context getAppContext() {
        // Falls back to setContext(null), which consults AppContextResolver; the result can still
        // be null if the resolver has no context.
        if (appContext == null)
            setContext(null);
        return appContext;
    }

    public static String getToken() {
        return TokenManager.getInstance().getToken();
    }

    static void retryCoreConfig() {
        loadCoreConfig();
    }

    private static void loadCoreConfig() {
        LogUtils.v("APCore", "load core config from remote...");
        ConfigManager.loadRemote(
                APCore.getAppContext(),
                "CoreConfig",
                new ConfigLoadCallback() {
                    @Override
                    public void onFailure(String cause) {
                        Log.e("APCore", "load core config failed\uff1a" + cause);
                        // Only failures whose cause mentions NetworkError are retried, every 3
                        // seconds with no counter on this path; any other failure ends the init
                        // chain without calling the callback.
                        if (cause != null && cause.contains("NetworkError")) {
                            scheduleRetry();
                        }
                    }

                    private void scheduleRetry() {
                        LogUtils.v("APCore", "core config load failed and no local config found, send retry msg...");
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }

                    @Override
                    public void onSuccess(String resultData) {
                        LogUtils.v("APCore", "load core config success...");
                        requestTokenIfConfigReady();
                    }

                    private void requestTokenIfConfigReady() {
                        BaseConfig config = ConfigManager.getConfig(APCore.getAppContext(), "CoreConfig");
                        // The token is requested only when the stored config is non-empty, because
                        // loadToken reads the token URL from it.
                        if (config.isNotEmpty()) requestToken();
                    }

                    @Override
                    public void onComplete() {
                        requestTokenIfConfigReady();
                    }
                });
    }

    private static void loadToken() {
        LogUtils.v("APCore", "load token...");
        // tokenRetryCount allows 10 attempts per init and is reset to zero in init.
        if (tokenRetryCount >= 10) {
            LogUtils.v("APCore", "load token retry count exceeds the limit, ignore...");
            return;
        }
        tokenRetryCount++;
        BaseConfig config = ConfigManager.getConfig(APCore.getAppContext(), "CoreConfig");
        CoreConfig coreConfig = new CoreConfig(config);
        RequestSender.send(
                APCore.getAppContext(),
                coreConfig.getTokenUrl(),
                true,
                null,
                new ResultCallback() {

                    @Override
                    public void onSuccess(Object resultObj) {
                        // parseToken stores a token only when the response is JSON with a token
                        // field; otherwise the old value stays, which is null after init, and
                        // onFinish schedules a retry.
                        parseToken((String) resultObj);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(String cause) {
                    }

                    public void parseToken(String resultData) {
                        try {
                            JSONObject obj = new JSONObject(resultData);
                            String token = obj.getString("token");
                            TokenManager.getInstance().setToken(token);
                        } catch (Exception e) {
                            LogUtils.w("APCore", e.toString());
                            CoreUtils.handleExceptions(e);
                        }
                    }

                    @Override
                    public void onFinish() {
                        String token = TokenManager.getInstance().getToken();
                        // Success is judged by the stored token, not by which callback ran;
                        // onCancel and onError do nothing themselves.
                        if (token != null) {
                            LogUtils.v("APCore", "token get, core init success");
                            // This broadcast starts module config loads in APFuncModule receivers
                            // before the init callback runs.
                            Intent intent = new Intent(tokenRequestAction());
                            APCore.getAppContext().sendBroadcast(intent);
                            APCore.onCoreReady();
                            showDebugIfNeeded();
                        } else {
                            LogUtils.v("APCore", "token load failed, send token load retry msg...");
                            handler.sendEmptyMessageDelayed(1, 3000);
                        }
                    }
                });
    }

    private static void finishInit() {
        if (!initialized.get()) {
            initialized.set(true);
            // The callback is cleared after use, so it fires at most once per init even if the
            // token arrives again.
            if (callback != null) {
                callback.onInitialized();
                callback = null;
            }
        }
    }

    private static void showDebugIfNeeded() {
        BaseConfig baseConfig = ConfigManager.getConfig(appContext, "CoreConfig");
        CoreConfig coreConfig = new CoreConfig(baseConfig.getConfigObject(), baseConfig.getConfigMD5());
        String deviceId = CoreUtils.getIMEI(APCore.getAppContext());
        String androidId = CoreUtils.getAndroidID(APCore.getAppContext());
        String adId = DeviceIdUtils.getAdId(appContext);
        // A match on any one of the IMEI, Android ID or advertising ID, or the config's debug-mode
        // flag, enables the debug path.
        if (coreConfig.isDebugDevice(deviceId) || coreConfig.isDebugDevice(androidId) || coreConfig.isDebugDevice(adId) || coreConfig.isDebugMode()) {
            // The debug module is optional; it is looked up by class name and used only when
            // present.
            Class<?> debugUtils = RefUtils.getClass("com.ap.android.trunk.sdk.debug.DebugUtils");
            if (CoreUtils.isNotEmpty(debugUtils)) {
                LogUtils.i("APCore", "in debug mode, show debug notification");
                Toast.makeText(
                        APCore.getAppContext(),
                        "\u5df2\u7ecf\u8fdb\u5165\u6d4b\u8bd5\u6a21\u5f0f\uff0c\u5982\u679c\u6ca1\u6709\u770b\u5230\u901a\u77e5\u680f\u7684\u5f39\u7a97\uff0c\u8bf7\u68c0\u67e5\u5e94\u7528\u662f\u5426\u88ab\u5141\u8bb8\u5f39\u51fa\u901a\u77e5",
                        Toast.LENGTH_LONG).show();
                // Each method is invoked only if it is found, so the module may provide either
                // one.
                Method m = RefUtils.getMethod(debugUtils, "showDebugNotification");
                if (CoreUtils.isNotEmpty(m)) {
                    RefUtils.invokeMethod(debugUtils, m);
                }
                m = RefUtils.getMethod(debugUtils, "registerCoreDebugReceiver");
                if (CoreUtils.isNotEmpty(m)) {
                    RefUtils.invokeMethod(debugUtils, m);
                }
            } else {
                LogUtils.i("APCore", "No Debug module added.");
            }
        }
    }

    @Keep
    public static void setContext(Context ctx) {
        // Set only once: while appContext is non-null, later calls are ignored, including init
        // with a different context.
        if (appContext == null) {
            if (ctx != null) {
                // Stores the application context, so no activity passed in is kept.
                appContext = ctx.getApplicationContext();
            } else {
                if (AppContextResolver.getContext() != null) {
                    try {
                        appContext = AppContextResolver.getContext();
                        if (appContext != null) {
                            return;
                        }
                    } catch (Exception e) {
                        LogUtils.w("APCore", "", e);
                        CoreUtils.handleExceptions(e);
                    }
                }
            }
        }
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Resets all retry state and pending retries, the init state, and clears the token and configs,
     * so that a repeated init starts fresh and calls its own callback.
     */
    public static synchronized void init(Context ctx, String appID, String channelID, InitCallback callback) {
        LogUtils.i("APCore", "apCore init...appID:" + appID + ",channelID:" + channelID);
        APCore.callback = callback;
        initialized.set(false);
        sessionId = UUID.randomUUID().toString();
        // ctx must be non-null, since it is dereferenced here and in the calls below.
        setContext(ctx.getApplicationContext());
        tokenRetryCount = 0;
        retryCounts.clear();
        // Drops pending core-config and token retries (what 0 and 1) from an earlier init; queued
        // module loads (what 2) are not removed.
        handler.removeMessages(0);
        handler.removeMessages(1);
        APCore.appId = appID;
        APCore.channelId = channelID;
        SdkIdStore.saveAppId(ctx, appID);
        SdkIdStore.saveChannelId(ctx, channelID);
        // Clearing the token makes loadToken's onFinish wait for a fresh one instead of reusing
        // the token from the previous init.
        TokenManager.getInstance().setToken(null);
        ConfigManager.reset();
        BaseConfig config = ConfigManager.getConfig(ctx, "CoreConfig");
        // Defaults are loaded only when no CoreConfig is stored, and before the remote load
        // starts.
        if (!config.isNotEmpty()) ConfigManager.loadDefault(ctx);
        loadCoreConfig();
    }

    private static int getRetryCount(String configType) {
        Integer count = retryCounts.get(configType);
        if (count == null) {
            count = 0;
            // Stores the zero so that the key exists from the first query onward.
            retryCounts.put(configType, count);
        }
        return count;
    }

    private static void incrementRetryCount(String configType) {
        // Example: a type that has been loaded three times goes from 3 to 4.
        int newRetryCount = getRetryCount(configType) + 1;
        retryCounts.put(configType, newRetryCount);
    }

    public static void scheduleConfigLoad(String configType, int delaySeconds) {
        Message message = new Message();
        message.what = 2;
        message.obj = configType;
        if (delaySeconds == 0) {
            handler.sendMessage(message);
        } else {
            // Seconds are converted to milliseconds, so 15 becomes a 15000 ms delay; zero posts
            // the message without delay.
            handler.sendMessageDelayed(message, delaySeconds * 1000);
        }
    }

    public static String getSdkVersion() {
        return "4.4.11.9";
    }

    public static class CoreHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 retries the core config, 1 retries the token, and 2 loads the config type
            // carried in obj; other values are ignored.
            switch (msg.what) {
                case 0:
                    LogUtils.v("APCore", "receive retry load core config msg...");
                    APCore.retryCoreConfig();
                    break;
                case 1:
                    APCore.requestToken();
                    break;
                case 2:
                    APCore.loadRemoteConfig((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}

package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ap.android.trunk.sdk.core.utils.request.RequestSender;
import com.ap.android.trunk.sdk.core.utils.request.ResultCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Configs by type (CoreConfig, the module configs, TempConfig). Each one is stored across restarts
 * and kept in memory once read; the ad server's config endpoint gives new ones.
 */
public class ConfigManager {
    private static final String PREFS = "ap_configs";
    private static final String DEFAULT_CORE_CONFIG = "ap_core_config.json";
    private static final Map<String, BaseConfig> configs = new HashMap<>();

    /**
     * The config of a type; an empty one when none is stored.
     */
    public static synchronized BaseConfig getConfig(Context context, String type) {
        BaseConfig config = configs.get(type);
        if (config == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            try {
                config = new BaseConfig(new JSONObject(prefs.getString(type, "{}")), prefs.getString(type + "_md5", ""));
            } catch (Exception e) {
                config = new BaseConfig(null, null);
            }
            configs.put(type, config);
        }
        return config;
    }

    static boolean isStored(Context context, String type) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(type);
    }

    /**
     * Drops what is held in memory, so the next read takes the stored configs again.
     */
    public static synchronized void reset() {
        configs.clear();
    }

    /**
     * Stores the CoreConfig bundled with the app.
     */
    public static void loadDefault(Context context) {
        try {
            save(context, "CoreConfig", new JSONObject(Tools.readAssetsFile(context, DEFAULT_CORE_CONFIG)), "");
        } catch (Exception e) {
            LogUtils.w("ConfigManager", "no default core config: " + e);
        }
    }

    private static synchronized void save(Context context, String type, JSONObject config, String md5) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(type, config.toString()).putString(type + "_md5", md5).apply();
        configs.put(type, new BaseConfig(config, md5));
    }

    /**
     * Asks the ad server for the newest config of a type. A new one is stored and reported by
     * onSuccess; when the stored MD5 is still current only onComplete follows; failures carry their
     * cause ("NetworkError" when the server cannot be reached).
     */
    public static void loadRemote(final Context context, final String type, final ConfigLoadCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("md5", getConfig(context, type).getConfigMD5());
        RequestSender.send(context, CoreUtils.getServerUrl(context) + "config", true, params, new ResultCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                try {
                    JSONObject result = new JSONObject((String) resultObj);
                    if (result.optInt("code") != 200) {
                        callback.onFailure("ServerError: " + result.optString("msg"));
                        return;
                    }
                    String md5 = result.optString("md5");
                    if (!md5.equals(getConfig(context, type).getConfigMD5())) {
                        JSONObject data = result.getJSONObject("data");
                        save(context, type, data, md5);
                        callback.onSuccess(data.toString());
                    } else {
                        callback.onComplete();
                    }
                } catch (Exception e) {
                    callback.onFailure("ParseError: " + e);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String cause) {
                callback.onFailure(cause);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}

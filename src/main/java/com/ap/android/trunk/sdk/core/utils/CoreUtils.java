/*
 * Gives the SDK's shared static helpers: manifest meta-data reads, config lookups through
 * ConfigManager, device ids, screen and view sizes, and API calls. An API request first resolves
 * the named path in the core config, then joins it to the ap_sdk_server base from the manifest,
 * and finally hands it to RequestSender, whose callbacks are forwarded to the caller's
 * RequestUtils callback. No state is kept here; every call reads the manifest or config again.
 */
package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.core.utils.request.RequestSender;

import java.util.Map;

/**
 * Shared helpers of the SDK: configs, manifest settings, device and screen facts, and API requests.
 */
public class CoreUtils {

    /**
     * Only logs at warning level and never rethrows, so a caller that passes its exception here
     * carries on.
     */
    public static void handleExceptions(Throwable e) {
        LogUtils.w("CoreUtils", "handled exception", e);
    }

    /**
     * Strings and other CharSequences count as empty at length 0, and maps when they have no
     * entries; any other non-null object, an empty list included, counts as not empty.
     */
    public static boolean isNotEmpty(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() > 0;
        }
        if (o instanceof Map) {
            return !((Map<?, ?>) o).isEmpty();
        }
        return true;
    }

    public static String getMetaData(Context context, String key) {
        try {
            // Without GET_META_DATA the returned info has no metaData bundle, and every key would
            // read as missing.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(key);
            // toString turns a numeric manifest value, such as an id written as digits, into its
            // text; a missing key or any failure gives an empty string.
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The ad server's base URL, from the manifest setting ap_sdk_server.
     */
    public static String getServerUrl(Context context) {
        String url = getMetaData(context, "ap_sdk_server");
        // A base without a trailing slash gets one, so a config path such as v1/ad joins as
        // base/v1/ad rather than basev1/ad.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The full URL of a named API from the core config, or null when the config does not list it.
     */
    public static String getAPI(Context context, String api) {
        // A CoreConfig is rebuilt from whatever ConfigManager holds under "CoreConfig" on every
        // call, so the URL follows the latest stored config.
        String path = new CoreConfig(getConfig(context, "CoreConfig")).getApiPath(api);
        return path == null ? null : getServerUrl(context) + path;
    }

    public static String getManifestAppId(Context context) {
        return getMetaData(context, "ap_app_id");
    }

    public static String getManifestChannelId(Context context) {
        return getMetaData(context, "ap_channel_id");
    }

    public static BaseConfig getConfig(Context context, String type) {
        return ConfigManager.getConfig(context, type);
    }

    public static BaseConfig loadConfig(Context context, String type) {
        return ConfigManager.getConfig(context, type);
    }

    public static boolean hasCachedConfig(Context context) {
        return ConfigManager.isStored(context, "CoreConfig");
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            // getDeviceId throws when the app lacks the phone-state permission; the catch turns
            // that, and a null id, into an empty string.
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = manager.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isPhoneInLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isActivityPortrait(Context context) {
        // Any orientation other than landscape, undefined included, counts as portrait, so this
        // method and isPhoneInLandscape never agree.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getMeasuredHeight(View view) {
        if (view == null) {
            return 0;
        }
        // Both specs are UNSPECIFIED, so the view reports its natural height with no width limit,
        // and text that would wrap in a narrow parent is measured as one line.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    public static void removeAllViews(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
    }

    /**
     * Sends params to the named API of the core config; an API the config lacks fails at once.
     */
    public static void sendRequest(Context context, String api, boolean post, Map<String, Object> params, final RequestUtils.ResultCallback<String> callback) {
        String url = getAPI(context, api);
        // onStart fires before the URL check, so a missing API still gets onStart, onError and
        // onFinish in that order, all on the calling thread.
        callback.onStart();
        if (url == null) {
            callback.onError("no api " + api + " in core config");
            callback.onFinish();
            return;
        }
        RequestSender.send(context, url, post, params, new com.ap.android.trunk.sdk.core.utils.request.ResultCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                // RequestSender hands over the response text, so the cast to String holds.
                callback.onSuccess((String) resultObj);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String cause) {
                callback.onError(cause);
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }
        });
    }
}

/*
 * Drives one ad slot's waterfall. requestAdWithConfig builds a queue of AdRequestParams from the
 * slot's "ad_mediation" JSON, orders it, arms a timeout on the main looper and calls loadNext,
 * which hands the head of the queue to loadPlatformAd. Subclasses report back through
 * onPlatformLoadSuccess, onPlatformLoadFailed or onPlatformNotSupported, and the two failure paths
 * call loadNext again. The destroyed and timedOut flags, the queue and the single loadResult are
 * the state these callbacks share. release ends the cycle by setting destroyed, dropping the queue
 * and the timeout, and unhooking the host activity callbacks.
 */
package com.ap.android.trunk.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ap.android.trunk.sdk.ad.utils.ADEventReporter;
import com.ap.android.trunk.sdk.ad.utils.AdDebugConfig;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.ActivityHandler;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The request flow an ad type plugs into. A request reads the slot's platforms and weights from the
 * ad config and tries the supported ones, highest weight first and fallback platforms last, through
 * loadPlatformAd. The first platform that loads is shown; a failure moves to the next one; no
 * platform left, or the load timeout, ends in onLoadError.
 */
public abstract class APBaseAD {

    public enum AdType {
        AD_TYPE_SPLASH(1);

        private final int value;

        AdType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Events of one platform, reported with its placement id.
     */
    public enum AdEventType {
        AD_EVENT_REQUEST("request"),
        AD_EVENT_RENDER("render"),
        AD_EVENT_IMPRESSION("impression"),
        AD_EVENT_CLICK("click"),
        AD_EVENT_CLICK_CLICK("click_click");

        private final String value;

        AdEventType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Events of the slot as a whole.
     */
    public enum SlotEventType {
        AD_EVENT_REQUEST(AdEventType.AD_EVENT_REQUEST),
        AD_EVENT_RENDER(AdEventType.AD_EVENT_RENDER),
        AD_EVENT_IMPRESSION(AdEventType.AD_EVENT_IMPRESSION),
        AD_EVENT_CLICK(AdEventType.AD_EVENT_CLICK),
        AD_EVENT_CLICK_CLICK(AdEventType.AD_EVENT_CLICK_CLICK);

        /**
         * The platform-level event this slot event is reported as through reportEvent.
         */
        private final AdEventType eventType;

        SlotEventType(AdEventType eventType) {
            this.eventType = eventType;
        }
    }

    /**
     * One platform of a slot: its name, placement id, weight and app id.
     */
    public static class AdRequestParams {
        private final String platform;
        private final String placementId;
        private final int weight;
        private final String appId;

        public AdRequestParams(String platform, String placementId, int weight, String appId) {
            this.platform = platform;
            this.placementId = placementId;
            this.weight = weight;
            this.appId = appId;
        }

        public String getPlacementId() {
            return placementId;
        }

        public int getWeight() {
            return weight;
        }

        public String getAppId() {
            return appId;
        }
    }

    /**
     * What a platform's load gave: the ad object (null on failure) with its request.
     */
    public static class AdLoadResult {
        private final String platformName;
        private final Object ad;
        private final AdRequestParams requestParams;

        /**
         * Only the platform name, ad and request params are kept; the weight stays reachable
         * through requestParams.
         */
        public AdLoadResult(int weight, String platformName, Object ad, String usedRtbPlacementId, AdRequestParams requestParams) {
            this.platformName = platformName;
            this.ad = ad;
            this.requestParams = requestParams;
        }

        public String getPlatformName() {
            return platformName;
        }

        public Object getAd() {
            return ad;
        }

        public AdRequestParams getRequestParams() {
            return requestParams;
        }
    }

    private final String slotID;
    private final String rtbPlacementId;
    private final String adTypeName;
    /**
     * True while the host activity is stopped; a loaded ad waits for onRestart.
     */
    protected boolean stopped;
    /**
     * Set only by release and never cleared, so after release no request starts and no load result
     * is taken.
     */
    private boolean destroyed;
    /**
     * Cleared at the start of each request and set by the timeout task; while set, loadNext stops
     * and late successes are dropped.
     */
    private boolean timedOut;
    /**
     * The first successful result of the current request; null until then, and reset by each new
     * request.
     */
    private AdLoadResult loadResult;
    /**
     * Platforms still to try, head first; loadNext removes from the front.
     */
    private final List<AdRequestParams> waiting = new ArrayList<>();
    /**
     * In seconds; read when a request arms its timeout and again in the timeout message.
     */
    private double loadTimeout = 3;
    /**
     * Bound to the main looper, so the timeout task runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
            // Emptying the queue and setting timedOut make loadNext a no-op, so a platform failing
            // after the timeout does not raise a second error.
            waiting.clear();
            onLoadError(51010, "load timed out after " + loadTimeout + " s");
        }
    };
    private Activity host;
    private Application.ActivityLifecycleCallbacks hostCallbacks;

    protected APBaseAD(String slotID, int adType, String rtbPlacementId, String extraInfo, String adTypeName) {
        this.slotID = slotID;
        this.rtbPlacementId = rtbPlacementId;
        this.adTypeName = adTypeName;
    }

    /**
     * Follows the activity in front: its stop holds a loaded ad back, its restart shows it, its end
     * releases the ad.
     */
    protected void initialize() {
        // With no current activity no callbacks are registered, so stopped never changes and
        // onRestart is never called for this ad.
        host = ActivityHandler.getActivity();
        if (host == null) {
            return;
        }
        hostCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Fires onRestart only for a start that follows a stop of the same host, not for
                // its first start.
                if (activity == host && stopped) {
                    stopped = false;
                    onRestart();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activity == host) {
                    stopped = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == host) {
                    // onDestroy runs before release, so the subclass still sees the ad before
                    // destroyed is set and the callbacks are removed.
                    onDestroy();
                    release();
                }
            }
        };
        host.getApplication().registerActivityLifecycleCallbacks(hostCallbacks);
    }

    public Context getContext() {
        return APCore.getContext();
    }

    public String getSlotID() {
        return slotID;
    }

    protected AdLoadResult getLoadResult() {
        return loadResult;
    }

    protected String getUsedRtbPlacementId() {
        return rtbPlacementId;
    }

    protected AdDebugConfig getAdConfig() {
        return AdDebugConfig.getInstance(getContext());
    }

    /**
     * Takes effect at the next request, since the delay is computed when the timeout is posted.
     */
    protected void setLoadTimeout(double seconds) {
        loadTimeout = seconds;
    }

    protected boolean isTimedOut() {
        return timedOut;
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    protected void requestAd() {
        requestAdWithConfig(AdDebugConfig.getSlotConfig(getContext(), slotID));
    }

    protected void requestAdWithConfig(JSONObject slotConfig) {
        if (destroyed) {
            return;
        }
        // Each request starts from a clean state, so a second call discards the previous queue and
        // result.
        timedOut = false;
        loadResult = null;
        waiting.clear();
        AdDebugConfig config = getAdConfig();
        // The switches are checked only when the config has content; with an empty config every ad
        // type is let through.
        if (config.isNotEmpty() && (!config.isAdEnabled() || !config.isAdTypeEnabled(adTypeName))) {
            onLoadError(51002, adTypeName + " is switched off");
            return;
        }
        // A null config, or one without "ad_mediation", leaves the queue empty, and loadNext then
        // reports that no platform has an ad.
        JSONObject mediation = slotConfig == null ? null : slotConfig.optJSONObject("ad_mediation");
        if (mediation != null) {
            for (Iterator<String> keys = mediation.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // A key such as "abc_placementid" yields platform "abc", whose weight and app id
                // are read from "abc_weight" and "abc_appid". A missing weight reads as 0 and a
                // missing app id as an empty string.
                if (key.endsWith("_placementid")) {
                    String platform = key.substring(0, key.length() - "_placementid".length());
                    // Platforms the subclass does not support never enter the queue.
                    if (getSupportedPlatforms().contains(platform)) {
                        waiting.add(new AdRequestParams(platform, mediation.optString(key),
                                mediation.optInt(platform + "_weight"), mediation.optString(platform + "_appid")));
                    }
                }
            }
        }
        final List<String> fallback = getFallbackPlatforms();
        // Non-fallback platforms come first, and each group is ordered by descending weight. For
        // example, weights 30 and 70 plus a fallback of weight 90 are tried as 70, 30, 90.
        Collections.sort(waiting, (a, b) -> {
            int order = Boolean.compare(fallback.contains(a.platform), fallback.contains(b.platform));
            return order != 0 ? order : Integer.compare(b.weight, a.weight);
        });
        // Removing first keeps a single pending timeout when a request is repeated.
        handler.removeCallbacks(timeoutTask);
        // The seconds are converted to milliseconds and truncated, so 2.5 becomes 2500 ms and 3
        // becomes 3000 ms.
        handler.postDelayed(timeoutTask, (long) (loadTimeout * 1000));
        loadNext();
    }

    private void loadNext() {
        if (destroyed || timedOut) {
            return;
        }
        // Running out of platforms also cancels the timeout, so the timeout cannot add a second
        // error after this one.
        if (waiting.isEmpty()) {
            handler.removeCallbacks(timeoutTask);
            onLoadError(51002, "no platform of slot " + slotID + " has an ad");
            return;
        }
        AdRequestParams next = waiting.remove(0);
        // Nothing else advances the queue, so each platform load must answer through one of the
        // onPlatform callbacks for the next platform to be tried.
        loadPlatformAd(next.platform, next);
    }

    /**
     * Reports the platform request; subclasses then load the platform's ad.
     */
    protected void loadPlatformAd(String platformName, AdRequestParams p) {
        LogUtils.i("APBaseAD", "load " + platformName + " ad, placement " + p.getPlacementId() + ", weight " + p.getWeight());
        reportPlatformEvent(platformName, p.getPlacementId(), AdEventType.AD_EVENT_REQUEST);
    }

    protected void onPlatformLoadSuccess(AdLoadResult result) {
        // Only the first success of a request is taken. Successes after the timeout, after release
        // or after another platform won are ignored.
        if (destroyed || timedOut || loadResult != null) {
            return;
        }
        handler.removeCallbacks(timeoutTask);
        loadResult = result;
        showLoadedAd();
    }

    protected void onPlatformLoadFailed(AdLoadResult result, int code) {
        LogUtils.w("APBaseAD", result.getPlatformName() + " failed with " + code);
        // Moves to the next platform; after a timeout or release, loadNext returns without doing
        // anything.
        loadNext();
    }

    protected void onPlatformNotSupported(AdLoadResult result) {
        LogUtils.w("APBaseAD", result.getPlatformName() + " is not supported here");
        loadNext();
    }

    protected void showLoadedAd() {
        showSplash();
    }

    protected void reportEvent(SlotEventType event) {
        // Before any platform has loaded, the event is reported with an empty platform name; slot
        // events always carry an empty placement id.
        String platform = loadResult == null ? "" : loadResult.getPlatformName();
        ADEventReporter.reportIndividualPlatformEvent(platform, slotID, "", event.eventType, rtbPlacementId);
    }

    protected void reportPlatformEvent(String platform, String placementId, AdEventType event) {
        ADEventReporter.reportIndividualPlatformEvent(platform, slotID, placementId, event, rtbPlacementId);
    }

    /**
     * Ends this ad: late platform answers and the timeout are ignored from now on.
     */
    public void release() {
        destroyed = true;
        // With destroyed already set, loadNext and onPlatformLoadSuccess return early for answers
        // that arrive later.
        waiting.clear();
        handler.removeCallbacks(timeoutTask);
        // hostCallbacks is null when initialize found no activity or release already ran, so a
        // second release does not unregister twice.
        if (hostCallbacks != null) {
            host.getApplication().unregisterActivityLifecycleCallbacks(hostCallbacks);
            hostCallbacks = null;
        }
    }

    protected abstract void showSplash();

    protected abstract List<String> getSupportedPlatforms();

    protected abstract List<String> getFallbackPlatforms();

    protected abstract void onRestart();

    protected abstract void onDestroy();

    protected abstract void onLoadError(int code, String reason);
}

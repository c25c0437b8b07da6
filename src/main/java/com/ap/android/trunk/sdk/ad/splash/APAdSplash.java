/*
 * Drives one splash ad slot from request to dismissal. showInto checks the busy and orientation
 * flags, stores the container, applies the load timeout and starts a request. loadPlatformAd,
 * overridden here, sends each platform name to its own loader, and each loader reports back
 * through onPlatformLoadSuccess or onPlatformLoadFailed. showSplash then checks the container
 * size, fires onAdLoaded and renders the ad, either into the shared SplashView or by handing the
 * container to the platform object. The callbacks share flags such as isRequesting, isShowing,
 * pendingRender, isClicked and isFinished, and the SplashView countdown is started, paused,
 * resumed or cancelled by visibility and platform events.
 */
package com.ap.android.trunk.sdk.ad.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ap.android.trunk.sdk.ad.APAD;
import com.ap.android.trunk.sdk.ad.APBaseAD;
import com.ap.android.trunk.sdk.ad.api.AppicplaySplashAd;
import com.ap.android.trunk.sdk.ad.api.AppicplaySplashListener;
import com.ap.android.trunk.sdk.ad.api.AppicplaySplashLoader;
import com.ap.android.trunk.sdk.ad.api.InstallCallbackHandler;
import com.ap.android.trunk.sdk.ad.api.sogou.SogouSplashLoader;
import com.ap.android.trunk.sdk.ad.listener.SplashAdListener;
import com.ap.android.trunk.sdk.ad.utils.ADEventReporter;
import com.ap.android.trunk.sdk.ad.utils.AdDebugConfig;
import com.ap.android.trunk.sdk.ad.utils.DensityUtils;
import com.ap.android.trunk.sdk.ad.utils.SlotUtils;
import com.ap.android.trunk.sdk.ad.utils.TemplateUtils;
import com.ap.android.trunk.sdk.ad.utils.ViewSizeChecker;
import com.ap.android.trunk.sdk.ad.utils.ViewVisibilityChecker;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.base.ad.AdManager;
import com.ap.android.trunk.sdk.core.base.ad.AdSplash;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;
import com.ap.android.trunk.sdk.core.others.APAdError;
import com.ap.android.trunk.sdk.core.others.ErrorCodes;
import com.ap.android.trunk.sdk.core.utils.ActivityHandler;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash, UI and logic control
 */
public class APAdSplash extends APBaseAD {
    static {
        // Runs once when the class is loaded, so the ad manager is initialised before any instance
        // is built unless APAD already reports itself initialised.
        if (!APAD.isInitialized()) {
            AdManager.init(APCore.getContext());
        }
    }

    /**
     * Receives every outward callback; it may be null, and each notify method checks it first.
     */
    private SplashAdListener adListener;
    /**
     * Set by showInto and cleared only by resetState; while it or isShowing is true, a second
     * showInto fails with 51003.
     */
    private boolean isRequesting = false;
    /**
     * Set by showInto and cleared by showSplash and onRestart; if it is still true when onRestart
     * runs, showLoadedAd is retried there.
     */
    private boolean pendingRender = false;
    /**
     * Null until showInto stores the caller's container, which is why the gdt loader checks it
     * before showing.
     */
    private ViewGroup splashContainer;
    private boolean isShowing = false;
    /**
     * Orientation captured in the constructor; showInto compares it with the current orientation
     * and fails with 51009 when they differ.
     */
    private boolean isLandscape = false;
    /**
     * Read only by loadJingzhuntongAd, together with bottomViewOverlay, to decide whether the
     * bottom view's height is taken off the ad height.
     */
    private boolean hasBottomView = false;
    /**
     * Handed to the gdt ad object before it is created, only when non-null.
     */
    private View skipView;
    private View bottomView;
    private SplashView splashView;
    /**
     * Set by the load and render failure paths; while true, showInto, setShowInterval,
     * setBackgroundColor and getSplashLargeImageUrl do nothing. resetState and resetFinished clear
     * it.
     */
    private boolean isFinished = false;
    /**
     * Seconds; defaults to 3 and is replaced in showInto by the debug config value unless
     * setLoadTimeout was called first.
     */
    private double loadTimeout = 3;
    /**
     * Seconds, kept within 3 to 5 by setShowInterval and sent to the jingzhuntong request.
     */
    private int showInterval = 5;
    /**
     * When true, the bottom view is treated as lying over the ad, so its height is not subtracted.
     */
    private boolean bottomViewOverlay;
    private FrameLayout.LayoutParams skipViewLayoutParams;
    /**
     * Passed on to the appicplay or sogou ad object in showSplash when hasDeepLinkUrl is true.
     */
    private String deepLinkUrl;
    /**
     * Set by click callbacks and cleared by resetState; onVisibilityChanged uses it to dismiss the
     * splash once the view becomes visible again after a click.
     */
    private boolean isClicked = false;
    /**
     * Kept up to date by the SplashView listener; setBackgroundColor applies only while it is
     * true.
     */
    private boolean isViewVisible = false;
    /**
     * Makes the visibility checker report at most one impression per instance; nothing resets it.
     */
    private boolean hasReportedImpression = false;
    /**
     * Becomes true once setLoadTimeout is called, so showInto keeps the caller's value.
     */
    private boolean loadTimeoutConfigured;

    public APAdSplash(String slotID, SplashAdListener listener) {
        super(slotID, AdType.AD_TYPE_SPLASH.getValue(), "", "", "ad_splash");
        this.adListener = listener;
        // When no app id or channel id can be found in the core settings or the manifest, the
        // constructor reports 59992 and returns early, leaving splashView null.
        if (isConfigMissing()) {
            notifyAdFailed(59992);
            return;
        }
        // verifyConfig may also report 59992, but construction carries on.
        verifyConfig();
        initialize();
        isLandscape = CoreUtils.isPhoneInLandscape(APCore.getContext());
        splashView = new SplashView(getContext());
        splashView.setSlotID(slotID);
        // Bridges SplashView events to this class: skip, countdown finish, view error, ticks and
        // visibility.
        splashView.setSplashViewListener(new SplashView.SplashViewListener() {
            @Override
            public void onSkipClicked() {
                // The skip click is forwarded only when the loaded result's platform name is
                // "tick".
                if (getLoadResult().getPlatformName().equals("tick")) {
                    ((AdSplash) getLoadResult().getAd()).onSkipClick();
                }
            }

            @Override
            public void onFinish() {
                // When the countdown finishes, the splash ends through the same dismissal path
                // that platform close callbacks use.
                handleAdClick();
            }

            @Override
            public void onError() {
                // A view error becomes render failure 51005, which marks the ad finished and
                // releases it.
                notifyRenderFailed(51005);
            }

            @Override
            public void onTick(int time) {
                notifyAdTick(time);
            }

            @Override
            public void onViewVisibilityChanged(boolean isVisible) {
                isViewVisible = isVisible;
            }
        });
    }

    /**
     * Reports the impression as a slot event and as a platform event keyed by the loaded placement
     * id, then lets appicplay and sogou ad objects mark their own impression. Nothing is reported
     * when there is no listener.
     */
    private void reportImpression() {
        if (adListener != null) {
            reportEvent(SlotEventType.AD_EVENT_IMPRESSION);
            reportPlatformEvent(getLoadResult().getPlatformName(), getLoadResult().getRequestParams().getPlacementId(), AdEventType.AD_EVENT_IMPRESSION);
            // Only these two platforms return an InstallCallbackHandler as their ad object, so the
            // cast is limited to them.
            if (getLoadResult().getPlatformName().equals("appicplay") || getLoadResult().getPlatformName().equals("sogou")) {
                ((InstallCallbackHandler) getLoadResult().getAd()).markImpression();
            }
            adListener.onImpression(this);
        }
    }

    private void notifyAdClosed() {
        if (adListener != null) {
            adListener.onAdClosed(this);
        }
    }

    private void notifyAdExposed() {
        if (adListener != null) {
            adListener.onAdExposed(this);
        }
    }

    private void notifyAdSkipped() {
        if (adListener != null) {
            adListener.onAdSkipped(this);
        }
    }

    /**
     * Dismissal path shared by the countdown finish, platform close callbacks and a return after a
     * click: closes an appicplay ad, pauses the countdown so it cannot fire again, and calls
     * onDismiss. resetState runs even with no listener, so a later showInto is no longer rejected
     * as busy or finished.
     */
    private void handleAdClick() {
        if (adListener != null) {
            if (CoreUtils.isNotEmpty(getLoadResult()) && getLoadResult().getPlatformName().equals("appicplay")) {
                ((AppicplaySplashAd) getLoadResult().getAd()).close();
            }
            if (splashView != null) {
                splashView.getCountTimer().pause();
            }
            adListener.onDismiss(this);
        }
        resetState();
    }

    /**
     * Slot and platform render events are sent before the listener hears onRenderSuccess.
     */
    private void reportRenderSuccess() {
        LogUtils.e("APAdSplash", "splash call back render success.....");
        reportEvent(SlotEventType.AD_EVENT_RENDER);
        reportPlatformEvent(getLoadResult().getPlatformName(), getLoadResult().getRequestParams().getPlacementId(), AdEventType.AD_EVENT_RENDER);
        if (adListener != null) {
            adListener.onRenderSuccess(this);
        }
    }

    /**
     * Leaves hasReportedImpression and isViewVisible untouched, so a reused instance reports no
     * second impression.
     */
    private void resetState() {
        pendingRender = false;
        isRequesting = false;
        isShowing = false;
        isClicked = false;
        isFinished = false;
    }

    /**
     * True only when all four sources are empty; any single app id or channel id is enough to
     * pass.
     */
    private boolean isConfigMissing() {
        return TextUtils.isEmpty(APCore.getAppId()) && TextUtils.isEmpty(APCore.getChannelId())
                && TextUtils.isEmpty(CoreUtils.getManifestAppId(getContext())) && TextUtils.isEmpty(CoreUtils.getManifestChannelId(getContext()));
    }

    @Keep
    private void eventSkipAd(String slotID) {
        LogUtils.d("APAdSplash", "event skip ad : " + slotID);
        ADEventReporter.reportSkipAdEvent(getContext(), slotID);
    }

    /**
     * Returns "" when the ad is finished or the loaded platform is not appicplay; otherwise it
     * returns the large image URL, or the plain image URL when the large one is empty.
     */
    @Keep
    private String getSplashLargeImageUrl() {
        if (isFinished()) {
            return "";
        }
        if (getLoadResult() != null && getLoadResult().getAd() != null && getLoadResult().getPlatformName().equals("appicplay")) {
            AppicplaySplashAd splashAd = (AppicplaySplashAd) getLoadResult().getAd();
            if (splashAd != null) {
                return CoreUtils.isNotEmpty(splashAd.getLargeImageUrl()) ? splashAd.getLargeImageUrl() : splashAd.getImageUrl();
            }
        }
        return "";
    }

    /**
     * Fails with 59992 only when the stored core config is empty and there is no cached config
     * either.
     */
    private void verifyConfig() {
        if (!CoreUtils.getConfig(getContext(), "CoreConfig").isNotEmpty()) {
            if (!CoreUtils.hasCachedConfig(getContext())) {
                notifyAdFailed(59992);
            }
        }
    }

    private boolean isViewShowing() {
        return isViewVisible;
    }

    /**
     * True only for a non-null, non-empty deep link.
     */
    private boolean hasDeepLinkUrl() {
        try {
            return deepLinkUrl != null && !deepLinkUrl.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    private boolean isFinished() {
        return isFinished;
    }

    /**
     * Called from onRestart; clears isFinished so the public setters work again and tells the
     * listener the ad restarted.
     */
    private void resetFinished() {
        isFinished = false;
        if (adListener != null) {
            adListener.onAdRestart(this);
        }
    }

    @Override
    protected void showSplash() {
        // Returns silently when the instance is destroyed or the base class has stopped it; no
        // callback is sent.
        if (isDestroyed() || stopped) {
            return;
        }
        // The owed render is made now; a later onRestart must not show the ad a second time.
        pendingRender = false;
        isShowing = true;
        // Posting to the container defers the checks and rendering to a later main-thread message,
        // after the container has been laid out, so getWidth and getHeight hold measured sizes.
        splashContainer.post(new Runnable() {
            @Override
            public void run() {
                // An invalid container size ends the attempt with 51011 through onPresentFailed
                // and release.
                if(!ViewSizeChecker.isSizeValid(APAdSplash.this.splashContainer)){
                    reportLoadError(51011);
                    return ;
                }
                LogUtils.i("APAdSplash","==========广告容器尺寸检查==========");
                int divHeight = CoreUtils.getScreenHeight(getContext());
                LogUtils.i("APAdSplash","屏幕容器高度："+divHeight);
                int splashHeight = splashContainer.getHeight();
                LogUtils.i("APAdSplash","广告容器高度："+splashHeight);
                // The container must be at least three quarters of the screen height. For example,
                // a 2400 px screen gives 1800 px, so a 1700 px container fails with 51011.
                int minHeight = (int)(divHeight*0.75);
                LogUtils.i("APAdSplash","广告容器最小高度："+minHeight);
                LogUtils.i("APAdSplash","广告容器是否满足展示需求："+(splashHeight>=minHeight));
                if(splashHeight<minHeight){
                    LogUtils.e("APAdSplash","广告容器不满足屏幕高度的75%");
                    reportLoadError(51011);
                    return ;
                }
                // onAdLoaded fires once the size checks pass but before platform rendering, so a
                // render failure can still follow it.
                if (adListener != null) {
                    adListener.onAdLoaded(APAdSplash.this);
                }
                splashView.setContainerSize(splashContainer.getWidth(),splashContainer.getHeight());
                // The checker is added as a child of splashView; the first time the view is shown
                // it reports the impression once and stops checking, and its visibility changes
                // drive the countdown.
                final ViewVisibilityChecker checker = new ViewVisibilityChecker(getContext(),splashView);
                checker.setViewShowStateChangeListener(new ViewVisibilityChecker.ViewShowStateChangeListener() {
                    @Override
                    public void onViewShown(View view) {
                        if (!hasReportedImpression) {
                            reportImpression();
                            hasReportedImpression = true;
                        }
                        checker.setNeedCheckingShow(false);
                    }

                    @Override
                    public void onViewHidden() {

                    }

                    @Override
                    public void onViewDismissed() {
                    }

                    @Override
                    public void onVisibilityChanged(boolean visibility) {
                        APAdSplash.this.onVisibilityChanged(visibility);
                    }
                });
                // Each platform renders differently; a name with no case here throws inside the
                // posted runnable.
                switch (getLoadResult().getPlatformName()) {
                    case "appicplay":
                        // splashView goes into the container before the creative is assembled into
                        // it.
                        splashContainer.addView(splashView); //添加视图
                        AppicplaySplashAd sAd = (AppicplaySplashAd) getLoadResult().getAd();
                        if (hasDeepLinkUrl()) {
                            sAd.setDeeplinkUrl(deepLinkUrl);
                        }
                        View materialView;
                        try {
                            // An exception while assembling becomes render failure 51014, and a
                            // null view becomes 51002.
                            materialView = splashView.assembleView(sAd);
                        } catch (Exception e) {
                            notifyRenderFailed(51014);
                            LogUtils.e("APAdSplash", "assemble Splash view error -- > " + e);
                            return;
                        }
                        if (materialView == null) {
                            notifyRenderFailed(51002);
                            return;
                        }
                        List<View> extViews = new ArrayList<>();
                        // The deep link view is registered as an extra clickable view only for
                        // deep link ads, and only when the debug config supplies a tip text.
                        if (sAd.isDeeplinkAd() && CoreUtils.isNotEmpty(AdDebugConfig.getInstance(getContext()).getDeeplinkTip())) {
                            View deepLinkView = splashView.getDeepLinkView();
                            deepLinkView.setTag("deeplink");
                            extViews.add(deepLinkView);
                        }
                        // Tags tell the registered views apart.
                        materialView.setTag("material");
                        extViews.add(materialView);

                        // DEFAULT holds when the ad has a jump URL and the slot is a default-click
                        // slot; otherwise debug click mode 2 gives JUMP_LP, 3 gives NOT_CLICK, and
                        // any other mode stays DEFAULT.
                        InstallCallbackHandler.SplashClickAction clickAction = InstallCallbackHandler.SplashClickAction.DEFAULT;
                        if (!TextUtils.isEmpty(sAd.getJumpUrl()) && SlotUtils.isDefaultClickSlot(APCore.getContext(), getSlotID())) {
                            clickAction = InstallCallbackHandler.SplashClickAction.DEFAULT;
                        } else {
                            int mode = AdDebugConfig.getInstance(getContext()).getClickMode();
                            if (mode == 2) {
                                clickAction = InstallCallbackHandler.SplashClickAction.JUMP_LP;
                            } else if (mode == 3) {
                                clickAction = InstallCallbackHandler.SplashClickAction.NOT_CLICK;
                            }
                        }
                        // Views are registered before the checker is enabled; the countdown starts
                        // only after render success has been reported.
                        sAd.registerViews(materialView, extViews, clickAction);
                        checker.setNeedCheckingShow(true);
                        splashView.addView(checker);
                        reportRenderSuccess();
                        splashView.getCountTimer().start();
                        break;
                    // With the separated interface the ad is shown now and render success comes
                    // later from callback 10001; otherwise loadGdtAd already showed the ad while
                    // loading, so only render success is reported here.
                    case "gdt":
                        AdSplash gdtSplash = (AdSplash) getLoadResult().getAd();
                        if(gdtSplash.isSeparatedInterface()){
                            gdtSplash.showAd(splashContainer);
                        }else {
                            reportRenderSuccess();
                        }
                        break;
                    // Same flow as appicplay, but without extra views or a click action; the same
                    // view is passed as both arguments.
                    case "sogou":
                        splashContainer.addView(splashView); //添加视图
                        InstallCallbackHandler handler = (InstallCallbackHandler) getLoadResult().getAd();
                        if (hasDeepLinkUrl()) {
                            handler.setDeeplinkUrl(deepLinkUrl);
                        }
                        View mView;
                        try {
                            mView = splashView.assembleView(handler);
                        } catch (Exception e) {
                            notifyRenderFailed(51014);
                            LogUtils.e("APAdSplash", "assemble Splash view error -- > " + e);
                            return;
                        }
                        if (mView == null) {
                            notifyRenderFailed(51002);
                            return;
                        }
                        handler.registerView(mView, mView);
                        checker.setNeedCheckingShow(true);
                        splashView.addView(checker);
                        reportRenderSuccess();
                        splashView.getCountTimer().start();
                        break;
                    // The ad object draws straight into the container, so splashView, the checker
                    // and the countdown are not used.
                    case "jingzhuntong":
                        ((AdSplash) getLoadResult().getAd()).showAd(splashContainer);
                        reportRenderSuccess();
                        break;
                    case "kuaishou":
                        // showAd runs with the foreground activity before the platform view is
                        // read; a null view ends the attempt with 51014.
                        AdSplash sApi = (AdSplash) getLoadResult().getAd();
                        sApi.showAd(ActivityHandler.getActivity());
                        View view = sApi.getView();
                        if(view!=null){
                            splashView.setKSAdView(view);
                            splashContainer.addView(splashView);
                            reportRenderSuccess();
                        }else {
                            reportLoadError(51014);
                        }
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + getLoadResult().getPlatformName());
                }
            }
        });
    }

    @Override
    protected List<String> getSupportedPlatforms() {
        // A new mutable list is returned on each call, so callers may change it.
        return new ArrayList<>(Arrays.asList(
                "appicplay",
                "tick",
                "gdt",
                "sogou",
                "jingzhuntong",
                "kuaishou"
        ));
    }

    @Override
    protected List<String> getFallbackPlatforms() {
        // Also returns a new list on each call.
        return new ArrayList<>(Arrays.asList(
                "native",
                "kuaishou",
                "jingzhuntong",
                "sogou",
                "sougou_tick_native"
        ));
    }

    @Override
    protected void onRestart() {
        // Always clears isFinished and signals onAdRestart, even when nothing is waiting to be
        // shown.
        resetFinished();
        // Still true means showSplash has not run since showInto; the flag is cleared after the
        // retry, so it is made at most once.
        if (pendingRender) {
            if (!isDestroyed()) {
                showLoadedAd();
            }
            pendingRender = false;
        }
    }

    @Override
    protected void onDestroy() {

    }

    /**
     * Takes the shared gdt ad object from AdManager and fails with 51002 when there is no
     * foreground activity. The skip view, its position and the bottom view are applied, and
     * callbacks map onto load, render, impression, click, dismissal, tick and present-failure
     * handling.
     */
    private void loadGdtAd(final AdRequestParams p){
        Activity foregroundActivity = ActivityHandler.getActivity();
        String slotID = p.getPlacementId();
        final int weight = p.getWeight();
        final String usedRTBPlacementId = getUsedRtbPlacementId();
        final AdSplash sAd = AdManager.getInstance().getAdSplash("gdt");

        if (foregroundActivity == null) {
            LogUtils.w("APAdSplash", "activity is empty.");
            onPlatformLoadFailed(new APBaseAD.AdLoadResult(weight, "gdt", sAd, usedRTBPlacementId, p),
                    51002);
            return;
        }

        String appId = p.getAppId();
        JSONObject param = new JSONObject();
        // A JSON error is logged and the request goes on with whatever keys were added.
        try {
            param.put("appId", appId);
            param.put("posId", slotID);
        } catch (JSONException e) {
            LogUtils.e("APAdSplash", e.toString(), e);
            CoreUtils.handleExceptions(e);
        }

        if (skipView != null) {
            sAd.setSkipView(skipView);
        }
        if (skipViewLayoutParams != null) {
            sAd.setSkipViewPosition(skipViewLayoutParams);
        }

        sAd.setActivity(foregroundActivity);
        sAd.create(getContext(), param.toString(), new AdListener() {
            @Override
            public void onCallback(int id, String info) {
                // Callback 10000 is a load success and 10001 is either render success or a load
                // success; 10002 fails with 51002; 100024 reports the impression, 10005 a click,
                // 10006 dismisses, 10015 passes info as a tick, and 100021 fails with 51011.
                switch (id) {
                    case 10000:
                        onPlatformLoadSuccess(new APBaseAD.AdLoadResult(weight, "gdt", sAd, usedRTBPlacementId, p));
                        break;
                    case 10001:
                        if(sAd.isSeparatedInterface()){
                            reportRenderSuccess();
                            break;
                        }
                        // A result arriving after the load timeout is dropped and the container is
                        // cleared, so a late ad never appears.
                        if(isTimedOut()){
                            if(splashContainer!=null){
                                splashContainer.removeAllViews();
                            }
                            return;
                        }
                        onPlatformLoadSuccess(new APBaseAD.AdLoadResult(weight, "gdt", sAd, usedRTBPlacementId, p));
                        break;
                    case 10002:
                        LogUtils.e("APAdSplash", "gdt->error:" + info);
                        // Errors after the timeout are ignored only in the combined load-and-show
                        // mode.
                        if(!sAd.isSeparatedInterface()&&isTimedOut()){
                            LogUtils.w("APAdSplash","Splash request has timed out. No callback will be performed.");
                            return;
                        }
                        onPlatformLoadFailed(new AdLoadResult(weight, "gdt", sAd, usedRTBPlacementId, p), 51002);
                        break;
                    case 100024:
                        reportImpression();
                        break;
                    case 10005:
                        reportClick("gdt", slotID);
                        break;
                    case 10006:
                        handleAdClick();
                        break;
                    case 10015:
                        notifyAdTick(Long.parseLong(info));
                        break;
                    case 100021:
                        reportLoadError(51011);
                        break;
                }
            }
        });
        if (bottomView != null) {
            sAd.setBottomView(bottomView);
        }
        // The separated interface only loads here; in the other mode showAd loads and displays
        // into the container at once, and with no container the platform fails with 51002.
        if(sAd.isSeparatedInterface()){
            sAd.loadAd();
        }else {
            if(splashContainer!=null){
                sAd.showAd(splashContainer);
            }else{
                onPlatformLoadFailed(new APBaseAD.AdLoadResult(weight, "gdt", sAd, usedRTBPlacementId, p), 51002);
            }
        }
    }

    /**
     * Loads through AppicplaySplashLoader using the RTB placement id. Data arrives first, then
     * either an image or a material is loaded, and a cached or freshly loaded result both count as
     * a load success.
     */
    private void loadAppicplayAd(AdRequestParams p){
        final String slotID = p.getPlacementId();
        final int weight = p.getWeight();
        final String usedRTBPlacementId = getUsedRtbPlacementId();
        LogUtils.v("APAdSplash", "api splash ad load, slotID:" + slotID + ",weight:" + weight);
        AppicplaySplashLoader loader = new AppicplaySplashLoader(getContext(), slotID);
        loader.setListener(new AppicplaySplashListener() {

            @Override
            public void onAdSkipped() {
                // Skip and close pause the countdown; exposure cancels it for good.
                notifyAdSkipped();
                splashView.getCountTimer().pause();
            }

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onInstallStart() {

            }

            @Override
            public void onInstallFinished() {

            }

            @Override
            public void onAdClosed() {
                notifyAdClosed();
                splashView.getCountTimer().pause();
            }

            @Override
            public void onAdExposed() {
                notifyAdExposed();
                splashView.getCountTimer().cancel();
            }

            @Override
            public void onAdLoaded(InstallCallbackHandler handler, Bitmap bitmap) {
                onPlatformLoadSuccess(new APBaseAD.AdLoadResult(
                        p.getWeight(),
                        "appicplay",
                        handler,
                        usedRTBPlacementId,
                        p));
            }

            @Override
            public void onAdCached(InstallCallbackHandler handler, Bitmap bitmap) {
                onPlatformLoadSuccess(new APBaseAD.AdLoadResult(
                        p.getWeight(),
                        "appicplay",
                        handler,
                        usedRTBPlacementId,
                        p));
            }

            @Override
            public void onAdShown(InstallCallbackHandler handler) {

            }

            @Override
            public void onAdRendered(InstallCallbackHandler handler) {

            }

            @Override
            public void onAdClicked(InstallCallbackHandler handler) {
                // isClicked lets onVisibilityChanged dismiss the splash when the user returns.
                isClicked = true;
                reportClickWithMistake("appicplay", slotID,
                        handler.getClickType() == InstallCallbackHandler.SplashClickType.CLICK_BY_MISTAKE);
            }

            @Override
            public void onAdLoadFailed(InstallCallbackHandler handler) {
                onPlatformLoadFailed(new APBaseAD.AdLoadResult(
                        p.getWeight(),
                        "appicplay",
                        null,
                        usedRTBPlacementId,
                        p),51002);
            }


            @Override
            public void onAdDataReceived(InstallCallbackHandler handler) {
            // A null handler fails the whole ad with 51002 through notifyAdFailed, not through the
            // platform waterfall.
            if(handler==null){
                notifyAdFailed(51002);
                return;
            }
                // Type 1 loads the image and type 0 the material; -1 fails with 51002.
                int type = resolveCreativeType(handler);
                switch (type) {
                    case 0:
                        handler.loadMaterial(APCore.getContext());
                        break;
                    case 1:
                        handler.loadImage(APCore.getContext());
                        break;
                    case -1:
                        notifyAdFailed(51002);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onImageLoadFailed(InstallCallbackHandler handler) {
                // Image and material failures use 51012, the code onLoadError sends through
                // onPresentFailed instead of onLoadFailed.
                onPlatformLoadFailed(new APBaseAD.AdLoadResult(
                        p.getWeight(),
                        "appicplay",
                        null,
                        usedRTBPlacementId,
                        p),51012);
            }

            @Override
            public void onMaterialLoadFailed(InstallCallbackHandler handler) {
                onPlatformLoadFailed(new APBaseAD.AdLoadResult(
                        p.getWeight(),
                        "appicplay",
                        null,
                        usedRTBPlacementId,
                        p),51012);
            }
        });
        loader.load(usedRTBPlacementId);
    }

    /**
     * Ends the attempt through onPresentFailed and releases; unlike notifyAdFailed and
     * notifyRenderFailed, it leaves isFinished unchanged.
     */
    private void reportLoadError(int errorCode) {
        if (adListener != null) {
            adListener.onPresentFailed(this,new APAdError(errorCode, ErrorCodes.getErrorMsg(errorCode)));
        }
        release();
    }

    /**
     * Marks the ad finished before telling the listener, so the public setters stop working.
     */
    private void notifyRenderFailed(int code) {
        isFinished = true;
        if (adListener != null) {
            adListener.onRenderFailed(this,new APAdError(code, ErrorCodes.getErrorMsg(code)));
        }
        release();
    }

    /**
     * Load splash ad from the given platform.
     *
     * @param platformName name of the platform
     * @param p            request parameters
     */
    @Override
    protected void loadPlatformAd(final String platformName, final AdRequestParams p) {
        // The base call runs first; the main-thread check below then rejects loads from other
        // threads with 51013 and weight -1.
        super.loadPlatformAd(platformName, p);

        if (Looper.myLooper() != Looper.getMainLooper()) {
            onPlatformLoadFailed(new APBaseAD.AdLoadResult(-1, platformName, null, getUsedRtbPlacementId(), p), 51013);
            return;
        }

        switch (platformName) {
            case "appicplay":
                loadAppicplayAd(p);
                break;
            case "gdt":
                // GDT is only requested in portrait. In landscape the platform fails with 51002,
                // so the waterfall moves on.
                if (CoreUtils.isActivityPortrait(getContext())) {
                    // The main-thread check guarantees this Handler is on the main looper; posting
                    // starts the load after loadPlatformAd returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            loadGdtAd(p);
                        }
                    });
                } else {
                    onPlatformLoadFailed(new APBaseAD.AdLoadResult(p.getWeight(), "gdt", null, getUsedRtbPlacementId(), p), 51002);
                }
                break;
            case "sogou":
                loadSogouAd(p);
                break;
            case "jingzhuntong":
                // Also posted, so the jingzhuntong load starts after the current call returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadJingzhuntongAd(p);
                    }
                });
                break;
            case "kuaishou":
                loadKuaishouAd(p);
                break;
            default:
                // Any name without a case is reported as unsupported with the request's weight.
                onPlatformNotSupported(new APBaseAD.AdLoadResult(p.getWeight(), platformName, null, getUsedRtbPlacementId(), p));
                break;
        }
    }

    /**
     * Every load-failure code passes through here; it marks the ad finished, notifies
     * onLoadFailed, and releases.
     */
    private void notifyAdFailed(int code) {
        isFinished = true;
        if (adListener != null) {
            adListener.onLoadFailed(this,new APAdError(code, ErrorCodes.getErrorMsg(code)));
        }
        release();
    }

    /**
     * Takes the shared kuaishou ad object, sends the placement id and this slot id as JSON, and
     * starts loading as soon as the callback is set.
     */
    private void loadKuaishouAd(final AdRequestParams p){
        String slotID = p.getPlacementId();
        final String usedRTBPlacementId = getUsedRtbPlacementId();
        final int weight = p.getWeight();
        final AdSplash sApi = AdManager.getInstance().getAdSplash("kuaishou");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("posId", slotID);
            jsonObject.put("slotID", getSlotID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sApi.create(getContext(),jsonObject.toString(), new AdListener() {
            @Override
            public void onCallback(int callbackId, String msg) {
                // Callback 10000 is a load success and 10002 fails with 51002; 10001 reports the
                // impression, 10005 a normal click and 100051 a mistaken one; 10006 dismisses, and
                // 100021 ends the attempt with 51002 through onPresentFailed.
                switch (callbackId) {
                    case 10000:
                        onPlatformLoadSuccess(new APBaseAD.AdLoadResult(
                                weight,
                                "kuaishou",
                                sApi,
                                usedRTBPlacementId,
                                p));
                        break;
                    case 10002:
                        onPlatformLoadFailed(new APBaseAD.AdLoadResult(
                                        weight,
                                        "kuaishou",
                                        sApi,
                                        usedRTBPlacementId,
                                        p),
                                51002);
                        break;
                    case 10001:
                        reportImpression();
                        break;
                    case 10005:
                        isClicked = true;
                        reportClickWithMistake("kuaishou", slotID,false);
                        break;
                    case 100051:
                        isClicked = true;
                        reportClickWithMistake("kuaishou", slotID,true);
                        break;
                    case 10006:
                        handleAdClick();
                        break;
                    case 100021:
                        reportLoadError(51002);
                        break;
                }
            }
        });
        sApi.loadAd();
    }

    /**
     * Hiding the view pauses the countdown, and showing it resumes the countdown unless the ad was
     * clicked, in which case the splash is dismissed.
     */
    private void onVisibilityChanged(boolean shown) {
        LogUtils.v("APAdSplash", "ad view visible : " + shown + "，clicked state ：" + isClicked);
        if (shown) {
            if (isClicked) {
                // User clicked the ad and returned.
                handleAdClick();
            } else {
                splashView.getCountTimer().resume();
            }
        } else {
            splashView.getCountTimer().pause();
        }
    }

    @Override
    protected void onLoadError(int code, String reason) {
        // 51012 takes the present-failure path and leaves isFinished unchanged; every other code
        // marks the ad finished and calls onLoadFailed.
        if (code == 51012) {
            reportLoadError(code);
            return;
        }
        notifyAdFailed(code);
    }

    /**
     * An image URL always wins with 1. A material needs portrait orientation plus a title and a
     * description to give 0. For example, a material URL in landscape, or one with no description,
     * gives -1.
     */
    private int resolveCreativeType(InstallCallbackHandler handler) {
        if (!TextUtils.isEmpty(handler.getImageUrl())) {
            return 1;
        } else if (!TextUtils.isEmpty(handler.getMaterialUrl())) {
            if (!CoreUtils.isPhoneInLandscape(APCore.getContext())
                    && !TextUtils.isEmpty(handler.getMaterialTitle())
                    && !TextUtils.isEmpty(handler.getMaterialDesc())) {
                return 0;
            }
        }
        return -1;
    }

    /**
     * Unlike reportClickWithMistake, it always calls onClick; only the gdt path uses it.
     */
    private void reportClick(String platform, String slotId) {
        reportPlatformEvent(platform, slotId, AdEventType.AD_EVENT_CLICK);
        reportEvent(SlotEventType.AD_EVENT_CLICK);
        if (adListener != null) {
            adListener.onClick(this);
        }
    }

    /**
     * A mistaken click is counted as a click and also as a click-click event, and the listener is
     * not told; for example, isMistake true sends four events and no onClick.
     */
    private void reportClickWithMistake(String platform, String slotId, boolean isMistake) {
        reportPlatformEvent(platform, slotId, AdEventType.AD_EVENT_CLICK);
        reportEvent(SlotEventType.AD_EVENT_CLICK);
        if (isMistake) {
            reportPlatformEvent(platform, slotId, AdEventType.AD_EVENT_CLICK_CLICK);
            reportEvent(SlotEventType.AD_EVENT_CLICK_CLICK);
        } else {
            if(adListener!=null){
                adListener.onClick(this);
            }
        }
    }

    private void notifyAdTick(long time) {
        if (adListener != null) {
            adListener.onTick(time);
        }
    }

    /**
     * Set the display time of the ad screen
     *
     * @param time display time (3-5s)
     * @return true:success / false:failed
     */
    public boolean setShowInterval(int time) {
        // Times outside 3 to 5 are rejected; for example, 6 returns false and leaves the interval
        // at its old value. Any exception, such as splashView being null after an early return
        // from the constructor, also returns false.
        try {
            if (isFinished()) {
                return false;
            }
            if (time < 3) {
                Log.e("APAdSplash", "Splash show interval minimum 3 seconds.");
                return false;
            }
            if (time > 5) {
                Log.e("APAdSplash", "Splash show interval maximum 5 seconds.");
                return false;
            }
            this.showInterval = time;
            splashView.setShowTime(time);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Set the load timeout of the ad, in seconds; showInto then keeps it instead of the value from
     * AdDebugConfig.
     *
     * @param seconds load timeout
     */
    @Override
    public void setLoadTimeout(double seconds) {
        loadTimeout = seconds;
        loadTimeoutConfigured = true;
    }

    /**
     * Set the background color of the splash view.
     *
     * @param color background color of the splash view.
     */
    public void setBackgroundColor(int color) {
        // Ignored when the ad is finished or the view is not visible, and for color 0, which is
        // fully transparent, so that value can never be set.
        try {
            if (isFinished()) {
                return;
            }
            if (!isViewShowing()) {
                return;
            }
            if (color != 0) {
                splashView.setSplashBackgroundColor(color);
            }
        } catch (Exception e) {
            CoreUtils.handleExceptions(e);
        }
    }

    /**
     * Takes the shared jingzhuntong ad object and sends width, height, show interval, load timeout
     * and ids as JSON. With no foreground activity it fails with 51002.
     */
    private void loadJingzhuntongAd(final AdRequestParams p) {
        Activity foregroundActivity = ActivityHandler.getActivity();
        String placementID = p.getPlacementId();
        final String usedRTBPlacementId = getUsedRtbPlacementId();
        final int weight = p.getWeight();
        final AdSplash sAd = AdManager.getInstance().getAdSplash("jingzhuntong");
        sAd.setActivity(foregroundActivity);

        if (foregroundActivity == null) {
            LogUtils.e("APAdSplash", "activity is empty");
            onPlatformLoadFailed(new AdLoadResult(weight, "jingzhuntong", sAd, usedRTBPlacementId, p),
                    51002);
            return;
        }

        JSONObject obj = new JSONObject();
        int height;
        // Height subtracts a non-overlay bottom view. For example, a 2400 px screen and a 300 px
        // bottom view give 2100 px, which is then converted to dp.
        if (hasBottomView && !bottomViewOverlay) {
            height = CoreUtils.getScreenHeight(getContext()) - CoreUtils.getMeasuredHeight(bottomView);
        } else {
            height = CoreUtils.getScreenHeight(getContext());
        }
        int width = CoreUtils.getScreenWidth(getContext());
        try {
            obj.put("width", DensityUtils.pxToDp(getContext(), width));
            obj.put("height", DensityUtils.pxToDp(getContext(), height));
            obj.put("showInterval", showInterval);
            obj.put("load_timeout", loadTimeout);
            obj.put("placementId", placementID);
            obj.put("slotId", getSlotID());
        } catch (JSONException e) {
            LogUtils.i("APAdSplash", e.getMessage());
            CoreUtils.handleExceptions(e);
        }

        sAd.create(APCore.getContext(), obj.toString(), new AdListener() {
            @Override
            public void onCallback(int id, String msg) {
                // Callback 10000 is a load success; 10005 and 100051 are normal and mistaken
                // clicks; 100024 reports the impression, 10006 dismisses, 100021 fails with 51011,
                // and 10002 or 100022 fail with 51002.
                switch (id) {
                    case 10000:
                        onPlatformLoadSuccess(new AdLoadResult(weight, "jingzhuntong", sAd, usedRTBPlacementId, p));
                        break;
                    case 10005:
                        isClicked = true;
                        reportClickWithMistake("jingzhuntong", placementID, false);
                        break;
                    case 100024:
                        reportImpression();
                        break;
                    case 10006:
                        handleAdClick();
                        break;
                    case 100021:
                        reportLoadError(51011);
                        break;
                    case 10002:
                    case 100022:
                        onPlatformLoadFailed(new AdLoadResult(weight, "jingzhuntong", sAd, usedRTBPlacementId, p),
                                51002);
                        break;
                    case 100051:
                        isClicked = true;
                        reportClickWithMistake("jingzhuntong", placementID, true);
                        break;
                }
            }
        });

        if (bottomView != null) {
            sAd.setBottomView(bottomView);
        }
        sAd.loadAd();
    }

    /**
     * Builds the loader with the RTB placement id and passes this slot id, the platform placement
     * id and the config's extra info. Errors go to a separate listener that only reports them.
     */
    private void loadSogouAd(final AdRequestParams p) {
        final String usedRTBPlacementId = getUsedRtbPlacementId();
        String slotID = p.getPlacementId();
        new SogouSplashLoader(getContext(),usedRTBPlacementId)
                .load(getSlotID(), slotID, getAdConfig().getExtraInfo(), new AppicplaySplashListener() {
            @Override
            public void onAdLoaded(InstallCallbackHandler handler, Bitmap bitmap) {
                onPlatformLoadSuccess(new APBaseAD.AdLoadResult(
                        p.getWeight(),
                        "sogou",
                        handler,
                        usedRTBPlacementId,
                        p));
            }

            @Override
            public void onAdCached(InstallCallbackHandler handler, Bitmap bitmap) {
                onPlatformLoadSuccess(new APBaseAD.AdLoadResult(
                        p.getWeight(),
                        "sogou",
                        handler,
                        usedRTBPlacementId,
                        p));
            }

            @Override
            public void onAdShown(InstallCallbackHandler handler) {

            }

            @Override
            public void onAdRendered(InstallCallbackHandler handler) {

            }

            @Override
            public void onAdClicked(InstallCallbackHandler handler) {
                isClicked = true;
                reportClickWithMistake("appicplay", slotID,
                        handler.getClickType() == InstallCallbackHandler.SplashClickType.CLICK_BY_MISTAKE);
            }

            @Override
            public void onAdLoadFailed(InstallCallbackHandler handler) {
                onPlatformLoadFailed(new APBaseAD.AdLoadResult(
                        p.getWeight(),
                        "sogou",
                        null,
                        usedRTBPlacementId,
                        p),51002);
            }


            @Override
            public void onAdDataReceived(InstallCallbackHandler handler) {
            // A null handler fails the whole ad with 51002, as in the appicplay loader.
            if(handler==null){
                notifyAdFailed(51002);
                return;
            }
                int type = resolveCreativeType(handler);
                switch (type) {
                    case 0:
                        handler.loadMaterial(APCore.getContext());
                        break;
                    case 1:
                        handler.loadImage(APCore.getContext());
                        break;
                    case -1:
                        notifyAdFailed(51002);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onImageLoadFailed(InstallCallbackHandler handler) {
                // Here image and material failures use 51002, so they go through onLoadFailed, not
                // the 51012 present-failure path.
                onPlatformLoadFailed(new APBaseAD.AdLoadResult(
                        p.getWeight(),
                        "sogou",
                        null,
                        usedRTBPlacementId,
                        p),51002);
            }

            @Override
            public void onMaterialLoadFailed(InstallCallbackHandler handler) {
                onPlatformLoadFailed(new APBaseAD.AdLoadResult(
                        p.getWeight(),
                        "sogou",
                        null,
                        usedRTBPlacementId,
                        p),51002);
            }

            @Override
            public void onAdSkipped() {
                notifyAdSkipped();
                splashView.getCountTimer().pause();
            }

            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onDownloadPaused() {

            }

            @Override
            public void onDownloadFinished() {

            }

            @Override
            public void onInstallStart() {

            }

            @Override
            public void onInstallFinished() {

            }

            @Override
            public void onAdClosed() {
                notifyAdClosed();
                splashView.getCountTimer().pause();
            }

            @Override
            public void onAdExposed() {
                notifyAdExposed();
                // Exposure pauses the countdown here; the appicplay loader cancels it instead.
                splashView.getCountTimer().pause();
            }
        }, new SogouSplashLoader.SogouLoadErrorListener() {
            @Override
            public void onError(String reason) {
                // When the placement id equals the template marker string, the error reason is
                // saved as a template; every error is then reported as a request event for this
                // slot.
                if(slotID.equals("#template_placement_id#")){
                    TemplateUtils.saveTemplate(reason);
                }
                ADEventReporter.reportIndividualPlatformEvent(
                        "sogou",
                        getSlotID(),
                        reason,
                        AdEventType.AD_EVENT_REQUEST,
                        usedRTBPlacementId);
            }
        });
    }

    /**
     * Load and show the splash ad in the specified view container.
     *
     * @param adContainer - container for splash
     */
    public void showInto(ViewGroup adContainer) {
        // Order matters: a finished ad returns silently, a busy one fails with 51003 and is marked
        // finished, and an orientation change since construction fails with 51009. Only then is
        // the container stored and cleared.
        if (isFinished()) {
            return;
        }
        if (isRequesting || isShowing) {
            notifyAdFailed(51003);
            return;
        }
        boolean isShouldLandscape = CoreUtils.isPhoneInLandscape(APCore.getContext());
        if (isLandscape != isShouldLandscape) {
            reportLoadError(51009);
            return;
        }
        splashContainer = adContainer;
        CoreUtils.removeAllViews(adContainer);
        // A timeout set through setLoadTimeout wins; otherwise the debug config value is used, and
        // either way it reaches the base class before the request.
        if (!loadTimeoutConfigured) {
            loadTimeout = AdDebugConfig.getInstance(getContext()).getLoadTimeout();
        }

        super.setLoadTimeout(loadTimeout);
        // Both flags are set before the request starts, so callbacks that arrive during it see the
        // ad as busy and a render as owed.
        pendingRender = true;
        isRequesting = true;
        // A non-empty debug config uses the plain request; otherwise the slot's own config is
        // passed. The request event is reported after either one starts.
        if (AdDebugConfig.getInstance(getContext()).isNotEmpty()) {
            requestAd();
        } else {
            requestAdWithConfig(AdDebugConfig.getSlotConfig(getContext(), getSlotID()));
        }
        reportEvent(SlotEventType.AD_EVENT_REQUEST);
    }
}

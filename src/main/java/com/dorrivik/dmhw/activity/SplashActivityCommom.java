/*
 * Runs the launch screen. After the ad SDKs start and a one-second wait, it sends first launches
 * to GuideActivity, shows a cached screen-ad image through ScreenActivity, or tries splash ads
 * from two stored lists. loadAdByTime picks the alternate list for the first load after its daily
 * reset time and the regular list otherwise. retryIndex walks up to three entries as failure
 * callbacks reload, and loadSplashAd hands each entry to the SplashAd loader or one of two
 * JADSplash loaders. A 10 s message on timeoutHandler sends the user to main when nothing renders,
 * and a success cancels it; exits run through goToMain, openMainWithPayload or finishSplash.
 */
package com.dorrivik.dmhw.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.SplashAd;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bykv.vk.openvk.TTCustomController;
import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfSdk;
import com.jd.ad.sdk.bl.initsdk.JADPrivateController;
import com.jd.ad.sdk.bl.initsdk.JADYunSdk;
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig;
import com.jd.ad.sdk.dl.model.JADSlot;
import com.jd.ad.sdk.splash.JADSplash;
import com.jd.ad.sdk.splash.JADSplashListener;
import com.dorrivik.dmhw.MyApplication;
import com.dorrivik.dmhw.R;
import com.dorrivik.dmhw.bean.Adobj;
import com.dorrivik.dmhw.AppConfig;
import com.dorrivik.dmhw.data.AppPreferences;
import com.dorrivik.dmhw.data.StorageLocator;
import com.dorrivik.dmhw.utils.ScreenUtils;

import java.io.File;
import java.util.Calendar;

import me.yokeyword.fragmentation.SupportActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import support.logging.report.ErrorReporter;

public class SplashActivityCommom extends SupportActivity {
    /**
     * Static handle set in onCreate and cleared in onDestroy, so it is null whenever no splash
     * screen is alive.
     */
    public static SplashActivityCommom instance;
    /**
     * Static, so entries from every splash instance pile up here; recordAdResult appends and
     * nothing in this class clears it.
     */
    public static JSONArray adLog = new JSONArray();
    StorageLocator splashStore;
    private SplashAd splashAd;
    /**
     * Set by onPause and onStop and never reset here; onResume reads it to tell a return from the
     * background.
     */
    private boolean paused;
    /**
     * Set only by a render or load success; the timeout message reads it to decide whether to
     * route to main.
     */
    private boolean adLoaded = false;
    /**
     * Passed to SplashAd as its own load timeout, separate from the 10 s message on
     * timeoutHandler.
     */
    private int timeoutMillis = 3000;
    /**
     * Set by SplashAd's onAdShown and cleared by onPause and onStop, so onAdClosed routes only
     * when the ad was shown since the last pause.
     */
    public boolean adShown = false;
    /**
     * Guard read by openMainWithPayload so its finish and payload hand-off run once per instance.
     */
    private boolean canFinish = true;

    // ===== 失败补位与统计 =====
    private final Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // loadSplashAd queues message 1000 ten seconds after each attempt. Success callbacks
            // clear every message and callback on this handler, and onDestroy does the same.
            if (msg.what == 1000) {
                if (!adLoaded) {
                    AppConfig.splashPlatform = "none";
                    goToMain();
                }
            }
        }
    };

    /**
     * retryIndex moves to the next entry before reloading, and useTodayAds keeps the retry on the
     * list the first attempt used. The failure is logged after the next load has been started.
     */
    private void onAdscopeFailed() {
        try {
            retryIndex++;
            if (useTodayAds) loadTodayAd();
            else loadLoopAd();
            recordAdResult("adscope", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseJadSplash() {
        if (jadSplash != null) {
            jadSplash.destroy();
            jadSplash = null;
        }
    }

    /**
     * The OAID comes from the supplier stored by initOaid's callback. Before that callback
     * arrives, or when OAID is unsupported, "" is returned. Location use is allowed here, while
     * createTTConfig denies it.
     */
    private JADPrivateController createPrivateController() {
        return new JADPrivateController() {
            @Override
            public boolean isCanUseLocation() {
                return true;
            }

            @Override
            public String getOaid() {
                return (idSupplier != null) ? idSupplier.getOAID() : "";
            }
        };
    }

    /**
     * Starts MainActivity with the push payload only when none is alive. openMainWithPayload then
     * forwards the payload to a live one and finishes this screen.
     */
    private void goToMain() {
        if (MainActivity.currentInstance == null) {
            // The push payload travels as an extra only on this new start; a live MainActivity
            // receives it in openMainWithPayload instead.
            startActivity(new Intent(this, MainActivity.class).putExtra("GetuiPayload", getIntent().getStringExtra("GetuiPayload")));
        }
        openMainWithPayload();
    }

    private IdSupplier idSupplier;

    /**
     * The supplier is kept only when it reports support, so idSupplier can stay null for the whole
     * session.
     */
    private void initOaid() {
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                if (supplier != null && supplier.isSupported()) {
                    idSupplier = supplier;
                }
            }
        });
    }

    /**
     * Null lists skip straight to main and leave splashAdState and splashAdReady unchanged.
     * State 1 marks that an ad attempt is under way, and onResume relies on it.
     */
    private void loadAdOrSkip() {
        if (AppPreferences.getSplashAdList() == null || AppPreferences.getAlternateAdList() == null) {
            goToMain();
            return;
        }

        // With the alternate lists enabled, state 0 is stored only when both lists are empty. If
        // just one is empty, state 1 is still set, and loadTodayAd or loadLoopAd then routes to
        // main on the empty list.
        if (AppPreferences.isAlternateAdEnabled()) {
            if (AppPreferences.getSplashAdList().size() == 0
                    && AppPreferences.getAlternateAdList().size() == 0) {
                //没有可用的广告，直接进入首页
                AppConfig.splashPlatform = "none";
                AppPreferences.setSplashAdState(0);
                goToMain();
            } else {
                AppPreferences.setSplashAdState(1);
                loadAdByTime();
            }
        } else {
            AppPreferences.setSplashAdState(1);
            loadAdByTime();
        }
        // This is reached on both branches, including the empty-lists one that has already called
        // goToMain; only the null-list return skips it.
        AppConfig.splashAdReady = true;
    }

    /**
     * Same retry step as onAdscopeFailed. It is called by both JADSplash loaders on load failure
     * and on render failure.
     */
    private void onJztFailed() {
        try {
            retryIndex++;
            if (useTodayAds) loadTodayAd();
            else loadLoopAd();
            recordAdResult("jzt", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chosen once in loadAdByTime and reused by the failure handlers, so every retry stays on the
     * same list.
     */
    private boolean useTodayAds = false;
    /**
     * Index into the chosen list. Values 0 to 2 pick an entry, and 3 or more send the user to
     * main.
     */
    private int retryIndex = 0;

    private void loadAdByTime() {
        if (AppPreferences.isAlternateAdEnabled()) {
            //当前时间戳>设置的截止时间戳，调用今日广告逻辑
            if (System.currentTimeMillis() > AppPreferences.getAlternateAdResetTime()) {
                //当前系统时间的零点时刻
                Calendar calendar = Calendar.getInstance();
                // The calendar is truncated to today's midnight. For example, a load at 09:30
                // stores today 00:00 plus 86,400,000 ms, which is the next midnight, so only the
                // first load after each stored time uses the alternate list.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                //广告展示截止时间为，当前日期+1
                AppPreferences.setAlternateAdResetTime(calendar.getTimeInMillis() + (24 * 60 * 60 * 1000));

                useTodayAds = true;
                loadTodayAd();
            } else {
                //未超过截止时间，调用轮播广告逻辑
                useTodayAds = false;
                loadLoopAd();
            }
        } else {
            useTodayAds = false;
            loadLoopAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Set before super.onCreate, so other code can see the instance even if setup below
            // throws into the catch.
            instance = this;


            {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_splash);
                ButterKnife.bind(this);
                //透明状态栏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    View decorView = getWindow().getDecorView();
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
                // getIdentifier returns 0 when the system dimen is missing, which leaves
                // AppConfig.statusBarHeight untouched.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    try {
                        if (getResources().getDimensionPixelSize(resourceId) > 0) {
                            AppConfig.statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                        }
                    } catch (Exception e) {
                    }

                }

                // On a first launch none of the SDKs, splashStore or the delayed routing is set up
                // here. Routing then happens only through onResume's pendingLaunch check, and
                // routeToNextPage takes its first-launch branch, which does not need splashStore.
                if (AppPreferences.isFirstLaunch()) {

                } else {
                    splashStore = new StorageLocator();
                    // The SDKs are started before routing is queued, because the ad loaders
                    // reached from routeToNextPage use them.
                    TTVfSdk.init(this, createTTConfig(this), null);
                    // 初始化OAID SDK
                    initOaid();
                    // 初始化金钻 SDK
                    JADYunSdk.init(this, new JADYunSdkConfig.Builder()
                            .setAppId(AppConfig.jadAppId)
                            .setEnableLog(false)
                            .setPrivateController(createPrivateController())
                            .setSupportMultiProcess(true)
                            .build());
                    // 初始化贝兹SDK
                    BeiZis.init(MyApplication.getContext(), AppConfig.beiziAppId);

                    // Routing waits 1 s after the SDKs start, on the timeout handler that
                    // onDestroy clears.
                    timeoutHandler.postDelayed(() -> {
                        routeToNextPage();
                    }, 1000);


                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e, "");
        }
    }

    /**
     * Releases the JAD view, cancels any BeiZi ad and drops the queued routing and timeouts, so
     * none calls back into a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        AppConfig.splashActive = false;
        releaseJadSplash();
        // Passing null removes both the posted routing runnable and any pending message 1000.
        timeoutHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        if (instance != null) instance = null;

        //贝兹
        {
            if (this.splashAd != null) {
                this.splashAd.cancel(this);
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // adShown is cleared along with the flag, so a SplashAd close that arrives after leaving
        // does not route; onResume handles that case instead.
        paused = true;
        adShown = false;
    }

    @Override
    protected void onResume() {
        // Coming back from the background with an ad attempt under way goes straight to main.
        // pendingLaunch is cleared first, so the check below does not route a second time.
        if (paused && AppPreferences.getSplashAdState() == 1) {
            // 从后台返回时直接进入首页
            StartActivity391.pendingLaunch = false;
            goToMain();
        }
        // StartActivity391.pendingLaunch is a static flag; when it is set, routing runs again on
        // each resume.
        if (StartActivity391.pendingLaunch) {
            routeToNextPage();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
        adShown = false;
    }

    /**
     * onWindowFocusChanged()是Activity的一个生命周期方法
     * <p>
     * 当activity加载完或者获得、失去焦点时调用其方法
     * <p>
     * 计算状态栏高度。在onCreate()方法中并不能准确地计算出状态栏的高度，因为这个View的绘制流程还没走完。 这里使用onWindowFocusChanged()方法来处理,
     * 注意这个方法中的hasFocus当窗口焦点发生改变时，会被回调，所以在初始化时会被至少调用一次，当用户从其它应用切出后调用一次，切回来也调用一次
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Rect frame = new Rect();
        // 获取窗口可见区域
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        int top = frame.top;

        // A top of 0 leaves the height read in onCreate in place.
        if (top > 0) {
            AppConfig.statusBarHeight = top;
        }

    }

    JADSplash jadSplash;

    /**
     * Both layouts stay hidden until onRenderSuccess shows the JAD one, so a failed attempt leaves
     * nothing visible.
     */
    private void loadJztSplash(String advid) {
        if (this.splash_container_public_layout != null) {
            this.splash_container_public_layout.setVisibility(View.INVISIBLE);
        }

        if (this.splash_container_jzt_layout != null) {
            this.splash_container_jzt_layout.setVisibility(View.INVISIBLE);
        }

        int sw = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);

        // 75 is held back for the logo strip below the ad.
        int sh = screenHeight - 75;

        // The width-to-height ratio is kept between 0.49 and 0.61. For example, 1080×2340 gives sh
        // 2265 and a ratio of about 0.477, so sh becomes 2160 and the logo gets 180. A 1600×2560
        // screen gives sh 2485 and a ratio of about 0.644, so sw becomes 1515 and the logo keeps
        // 75.
        double rate = (float) sw / sh;

        if (rate >= 0.49 && rate <= 0.61) {
        } else {
            if (rate < 0.49) {
                sh = (int) (sw / 0.5);
            } else {
                sw = (int) (sh * 0.61);
            }
        }

        // The logo takes whatever height the ad leaves, which is 75 or more. The layout sizes go
        // through adaptSize, while the slot gets the raw sw and sh.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splash_logo_jzt_layout.getLayoutParams();
        // The logo and ad layouts are dereferenced without a null check, unlike the layouts hidden
        // above.
        params.width = ScreenUtils.adaptSize(sw);
        params.height = ScreenUtils.adaptSize(screenHeight - sh);
        splash_logo_jzt_layout.setLayoutParams(params);

        RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) splash_container_jzt.getLayoutParams();
        adParams.width = ScreenUtils.adaptSize(sw);
        adParams.height = ScreenUtils.adaptSize(sh);
        splash_container_jzt.setLayoutParams(adParams);

        // 代码位信息
        JADSlot slot = new JADSlot.Builder()
                .setSlotID(advid)
                .setSize(sw, sh)
                .setTolerateTime(3.5f)  // 自定义超时时长
                .setSkipTime(5)         // 自定义跳过时间
                .build();
        // 开屏对象
        releaseJadSplash();
        // releaseJadSplash ran just before this line, so only one JADSplash is held at a time.
        jadSplash = new JADSplash(this, slot);

        jadSplash.loadAd(new JADSplashListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailure(int errCode, String errMsg) {
                onJztFailed();
            }

            @Override
            public void onRenderSuccess(View success) {
                try {
                    // The isFinishing check keeps a late render from attaching a view to a screen
                    // that is already closing.
                    if (!isFinishing() && success != null) {
                        AppConfig.splashPlatform = "jzt";
                        if (splash_container_jzt_layout != null) {
                            splash_container_jzt_layout.setVisibility(View.VISIBLE);

                            splash_container_jzt.removeAllViews();
                            splash_container_jzt.addView(success);
                        }

                        adLoaded = true;
                        // This cancels the 10 s timeout; it also drops the delayed routing
                        // runnable if that is still queued.
                        timeoutHandler.removeCallbacksAndMessages(null);
                        recordAdResult("jzt", 1);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onRenderFailure(int errCode, String errMsg) {
                onJztFailed();
            }

            @Override
            public void onExposure() {

            }

            @Override
            public void onClick() {
                // clicked is shared by both JAD loaders and never reset, so after one click no
                // later onClose routes.
                clicked = true;
                // 开屏被点击
            }

            // After a click, routing is left to onResume's paused check rather than this callback.
            @Override
            public void onClose() {
                // 开屏被关闭
                if (!clicked) {
                    // 未点击时进入首页
                    goToMain();
                }
            }
        });
    }

    private boolean clicked = false;

    /**
     * Public so onResume can call it, and the handler posts it one second after the SDKs start.
     */
    public void routeToNextPage(){
        if (AppPreferences.isFirstLaunch()) {
            startActivity(new Intent(this, GuideActivity.class));
            finishSplash();
        } else {
            // A cached screen-ad image is used only if the file exists and write-storage
            // permission is granted. Otherwise, or with no file recorded, the ad chain runs.
            if (splashStore.getScreenAdFile() != null) {
                File splashImgFile = new File(splashStore.getScreenAdFile().getPath());
                if (splashImgFile.exists() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this, ScreenActivity.class)
                            .putExtra("GetuiPayload", getIntent().getStringExtra("GetuiPayload")));
                    finishSplash();
                } else {
                    loadAdOrSkip();
                }
            } else {

                    loadAdOrSkip();
                }



        }
    }
    //退到首页，并且打开模块
    public void openMainWithPayload(){
        // Only the first call does anything. The canFinish guard makes repeated calls from
        // goToMain harmless for the finish and the payload hand-off.
        if(canFinish) {
            canFinish = false;
            try {
                AppConfig.splashActive = false;
                // A live MainActivity gets the payload here; one that goToMain has just started gets
                // it as its extra. "dmjoffline" opens offline mode, and any other value is handed
                // over as it is.
                if (MainActivity.currentInstance != null) {
                    String payload = getIntent().getStringExtra("GetuiPayload");
                    if (payload != null) {
                        if (getIntent().getStringExtra("GetuiPayload").equals("dmjoffline")) {
                            MainActivity.currentInstance.openOffline();
                        } else {
                            MainActivity.currentInstance.handlePushPayload(payload);
                        }
                    }
                }
                finish();
            } catch (Exception e) {
                ErrorReporter.report(e, "");
            }
        }
    }
    //关闭欢迎页
    public void finishSplash() {
        try {
            // The flag is cleared before finish, the same as in openMainWithPayload, and onDestroy
            // clears it again.
            AppConfig.splashActive = false;
            finish();
        } catch (Exception e) {
            ErrorReporter.report(e, "");
        }
    }

    /**
     * SplashAd renders into this frame, which sits inside splash_container_public_layout.
     */
    @Bind(R.id.splash_container)
    FrameLayout splash_container;

    @Bind(R.id.splash_container_jzt_layout)
    RelativeLayout splash_container_jzt_layout;

    @Bind(R.id.splash_logo_jzt_layout)
    RelativeLayout splash_logo_jzt_layout;

    @Bind(R.id.splash_container_jzt)
    FrameLayout splash_container_jzt;

    @Bind(R.id.splash_container_public_layout)
    RelativeLayout splash_container_public_layout;

    /**
     * The TT SDK is configured to deny location access through its custom controller. This config
     * is built only on non-first launches.
     */
    private TTVfConfig createTTConfig(Context context) {
        return new TTVfConfig.Builder()
                .appId(AppConfig.ttAppId)
                .appName(AppConfig.ttAppName)
                .useTextureView(true) //使用TextureView控件播放视频
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false) //关闭调试日志
                .directDownloadNetworkType(4, 1) //允许直接下载的网络状态集合
                .supportMultiProcess(true)
                .needClearTaskReset()
                .customController(new TTCustomController() {

                    //关闭 LBS 定位
                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                })
                .build();
    }

    private void loadTodayAd() {
        if (AppPreferences.getAlternateAdList() != null) {

            // Example: with a two-entry list and two failures, retryIndex reaches 2 and size is
            // less than 3, so the user goes to main.
            switch (retryIndex) {
                case 0:
                    if (AppPreferences.getAlternateAdList().size() >= 1)
                        loadSplashAd(AppPreferences.getAlternateAdList().get(0));
                    else
                        goToMain();
                    break;
                case 1:
                    if (AppPreferences.getAlternateAdList().size() >= 2)
                        loadSplashAd(AppPreferences.getAlternateAdList().get(1));
                    else
                        goToMain();
                    break;
                case 2:
                    if (AppPreferences.getAlternateAdList().size() >= 3)
                        loadSplashAd(AppPreferences.getAlternateAdList().get(2));
                    else
                        goToMain();
                    break;
                default:
                    goToMain();
                    break;
            }
        } else {
            goToMain();
        }
    }

    private void loadLoopAd() {
        if (AppPreferences.getSplashAdList() != null) {

            // This mirrors loadTodayAd but reads the regular splash list.
            switch (retryIndex) {
                case 0:
                    if (AppPreferences.getSplashAdList().size() >= 1)
                        loadSplashAd(AppPreferences.getSplashAdList().get(0));
                    else
                        goToMain();
                    break;
                case 1:
                    if (AppPreferences.getSplashAdList().size() >= 2)
                        loadSplashAd(AppPreferences.getSplashAdList().get(1));
                    else
                        goToMain();
                    break;
                case 2:
                    if (AppPreferences.getSplashAdList().size() >= 3)
                        loadSplashAd(AppPreferences.getSplashAdList().get(2));
                    else
                        goToMain();
                    break;
                default:
                    goToMain();
                    break;
            }
        } else {
            goToMain();
        }
    }

    private void loadSplashAd(final Adobj adobj) {
        try {
            // A null entry ends the chain at main, without queuing a timeout.
            if (adobj == null) {
                goToMain();
                return;
            }

            String platform = adobj.getPlatform();

            // advid holds a JSON object, and its "android" key gives the slot id; optString yields
            // "" when the key is missing.
            JSONObject objadvid = new JSONObject(adobj.getAdvid());
            String advid = objadvid.optString("android");

            // Platform "adscope" uses SplashAd, and any other platform uses a JADSplash loader.
            // advid "7314" selects the wide layout variant.
            if(platform.equals("adscope")){
                loadAdscopeSplash(advid);
            }
            else {
                if(advid.equals("7314")) {
                    loadJztSplashWide(advid);
                }else{
                    loadJztSplash(advid);
                }
            }

            // Each attempt queues its own 10 s message, so the timer restarts from the latest
            // attempt only for messages queued after a success cleared the handler.
            timeoutHandler.sendEmptyMessageDelayed(1000, 10000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadAdscopeSplash(String posId) {
        if (this.splash_container_jzt_layout != null) {
            this.splash_container_jzt_layout.setVisibility(View.INVISIBLE);
        }
        if (this.splash_container_public_layout != null) {
            this.splash_container_public_layout.setVisibility(View.INVISIBLE);
        }

        // BeiZi shows into splash_container inside the public layout. Both JZT and public layouts
        // stay hidden until onAdLoaded. An earlier attempt's ad is cancelled first.
        if (this.splashAd != null) {
            this.splashAd.cancel(this);
        }
        this.splashAd = new SplashAd(this,
                null,
                posId,
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("BeiZisDemo", "onAdLoaded");

                        // splashAd is rechecked because the callback may arrive after it was
                        // replaced or while it is unset, and that case is treated as a failure.
                        if (splashAd != null) {
                            AppConfig.splashPlatform = "adscope";

                            if (splash_container_public_layout != null) {
                                splash_container_public_layout.setVisibility(View.VISIBLE);
                            }

                            // The ad is shown into splash_container only after the public layout
                            // is visible.
                            splashAd.show(splash_container);
                            adLoaded = true;
                            // This clears the 10 s timeout the same way the JAD success path does.
                            timeoutHandler.removeCallbacksAndMessages(null);
                            recordAdResult("adscope", 1);
                        } else {
                            onAdscopeFailed();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e("BeiZisDemo", "onAdFailedToLoad:" + i);
                        onAdscopeFailed();
                    }

                    @Override
                    public void onAdTick(long l) {
                        // 开屏广告倒计时回调
                    }

                    @Override
                    public void onAdClicked() {
                        Log.e("BeiZisDemo", "onAdClick");
                    }

                    @Override
                    public void onAdShown() {
                        //此处可统计广告展示
                        adShown = true;
                        Log.e("BeiZisDemo", "onAdShown");
                    }

                    @Override
                    public void onAdClosed() {
                        // 仅在广告已展示后才进入首页
                        Log.e("BeiZisDemo", "onAdClosed");
                        // Without a show since the last pause, the close does nothing, and
                        // onResume routes on return.
                        if (adShown) {
                            goToMain();
                        }
                    }
                },
                timeoutMillis);
        // 请求广告
        this.splashAd.loadAd();
    }

    /**
     * Each entry is {"platform": name, "issuccess": 1 or 0}; put errors are swallowed so logging
     * never breaks the ad flow.
     */
    private void
    recordAdResult(String platform, int isSuccess) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("platform", platform);
            jsonObject.put("issuccess", isSuccess);

            adLog.put(jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * This variant caps the height by a 1.62 height-to-width ratio instead of holding back a fixed
     * 75 for the logo.
     */
    private void loadJztSplashWide(String advid) {
        if (this.splash_container_public_layout != null) {
            this.splash_container_public_layout.setVisibility(View.INVISIBLE);
        }

        if (this.splash_container_jzt_layout != null) {
            this.splash_container_jzt_layout.setVisibility(View.INVISIBLE);
        }

        int sw = ScreenUtils.getScreenWidth(this);
        int sh = ScreenUtils.getScreenHeight(this);
        // Example: 1080×2340 gives a ratio of about 2.17, so sh becomes 1749 and left is 591,
        // which sizes the logo. A 1080×1620 screen keeps sh at 1620, so left is 0 and the logo
        // keeps its layout size.
        if (((float) sh / (float) sw) >= 1.62) {
            sh = (int) (sw * 1.62);
        }
        //剩余高度足够时显示底部 logo
        int left = ScreenUtils.getScreenHeight(this) - sh;
        if (left >= 75) {
            if(splash_logo_jzt_layout != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splash_logo_jzt_layout.getLayoutParams();
                params.width = ScreenUtils.adaptSize(sw);
                params.height = ScreenUtils.adaptSize(left);
                splash_logo_jzt_layout.setLayoutParams(params);
            }
            else{
                // A missing logo layout closes the screen here without routing to main.
                finish();
                return;
            }
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splash_container_jzt.getLayoutParams();
        params.width = ScreenUtils.adaptSize(sw);
        params.height = ScreenUtils.adaptSize(sh);
        splash_container_jzt.setLayoutParams(params);

        // 代码位信息
        JADSlot slot = new JADSlot.Builder()
                .setSlotID(advid)
                .setSize(sw, sh)
                .setTolerateTime(3.5f)  // 自定义超时时长
                .setSkipTime(5)         // 自定义跳过时间
                .build();
        // 开屏对象
        releaseJadSplash();
        // The previous JADSplash was released just above, so only one is held at a time.
        jadSplash = new JADSplash(this, slot);

        jadSplash.loadAd(new JADSplashListener() {
            @Override
            public void onLoadSuccess() {
            }

            @Override
            public void onLoadFailure(int errCode, String errMsg) {
                onJztFailed();
            }

            @Override
            public void onRenderSuccess(View success) {
                try {
                    // Same success handling as loadJztSplash: attach the view, mark the ad loaded,
                    // cancel pending messages and log success.
                    if (!isFinishing() && success != null) {
                        AppConfig.splashPlatform = "jzt";
                        if (splash_container_jzt_layout != null) {
                            splash_container_jzt_layout.setVisibility(View.VISIBLE);

                            splash_container_jzt.removeAllViews();
                            splash_container_jzt.addView(success);
                        }

                        adLoaded = true;
                        timeoutHandler.removeCallbacksAndMessages(null);
                        recordAdResult("jzt", 1);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onRenderFailure(int errCode, String errMsg) {
                onJztFailed();
            }

            @Override
            public void onExposure() {

            }

            @Override
            public void onClick() {
                // The same shared clicked flag is used here, so a click on either JAD ad stops
                // every later onClose from routing.
                clicked = true;
                // 开屏被点击
            }

            @Override
            public void onClose() {
                // 开屏被关闭
                if (!clicked) {
                    // 未点击时进入首页
                    goToMain();
                }
            }
        });
    }
}

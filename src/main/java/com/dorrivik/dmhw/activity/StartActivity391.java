/*
 * Launch screen that asks for consent on first use, sets up the ad and service SDKs, and then
 * opens the guide, a full-screen ad activity, or a run of configured splash ads before
 * MainActivity. onCreate picks the path, openNextScreen and decideStartFlow choose the
 * destination, and loadAdByTime selects one of two ad lists stored in AppPreferences. showAd
 * passes one list entry to one of three show methods and arms a 10-second timeout on the
 * WeakHandler. Each failure callback raises adIndex and retries from the same list, so at most
 * three entries are tried. Success callbacks set splashDone and cancel the timeout, while
 * dismissal, skip, timeout or running out of entries end in goToMain, which finishes this
 * activity.
 */
package com.dorrivik.dmhw.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.a;
import cn.finalteam.galleryfinal.b;
import cn.finalteam.galleryfinal.m_2;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.ap.android.trunk.sdk.ad.listener.SplashAdListener;
import com.ap.android.trunk.sdk.ad.splash.APAdSplash;
import com.ap.android.trunk.sdk.core.APSDK;
import com.ap.android.trunk.sdk.core.others.APAdError;
import com.ap.android.trunk.sdk.core.utils.InitCallback;
import com.ap.android.trunk.sdk.core.utils.WeakHandler;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTCustomController;
import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfConfig;
import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.igexin.sdk.PushManager;
import com.jd.ad.sdk.JadLocation;
import com.jd.ad.sdk.JadYunSdk;
import com.jd.ad.sdk.JadYunSdkConfig;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.splash.JadSplash;
import com.jd.ad.sdk.widget.JadCustomController;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.IOaidCallBck;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.dorrivik.dmhw.AppConfig;
import com.dorrivik.dmhw.MyApplication;
import com.dorrivik.dmhw.R;
import com.dorrivik.dmhw.bean.Adobj;
import com.dorrivik.dmhw.data.AppPreferences;
import com.dorrivik.dmhw.data.StorageLocator;
import com.dorrivik.dmhw.data.UserDataHelper;
import com.dorrivik.dmhw.defined.GalleryImageLoader;
import com.dorrivik.dmhw.dialog.ExitConfirmDialog;
import com.dorrivik.dmhw.dialog.PermissionNoticeDialog;
import com.dorrivik.dmhw.dialog.UserPermissionDialog;
import com.dorrivik.dmhw.utils.ActivityCollector;
import com.dorrivik.dmhw.utils.CommonUtils;
import com.dorrivik.dmhw.utils.ScreenUtils;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import h.o.a.q;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import support.logging.report.ErrorReporter;

/**
 * Implements WeakHandler.IHandler so the delayed timeout message that showAd posts is delivered to
 * handleMessage.
 */
public class StartActivity391 extends SupportActivity implements WeakHandler.IHandler {
    /**
     * Static and process-wide: recordAdEvent appends one object with platform and issuccess per ad
     * attempt, and the array outlives this activity, so it accumulates across launches within the
     * same process.
     */
    public static JSONArray adEventLog = new JSONArray();
    /**
     * Set first thing in onCreate and cleared in onDestroy; being public and static, it lets code
     * outside the activity reach the running splash.
     */
    public static StartActivity391 currentInstance = null;
    /**
     * Read in onResume, where true re-runs openNextScreen; onDestroy and the skip-mode or click
     * branch of onResume reset it to false.
     */
    public static boolean pendingLaunch = false;
    UserDataHelper userDataHelper;
    StorageLocator storageLocator;
    @Bind(R.id.splash_container)
    FrameLayout splash_container;
    @Bind(R.id.splash_container_jzt)
    FrameLayout splash_container_jzt;
    @Bind(R.id.splash_container_jzt_layout)
    RelativeLayout splash_container_jzt_layout;
    @Bind(R.id.splash_container_public_layout)
    RelativeLayout splash_container_public_layout;
    @Bind(R.id.splash_logo_csj_layout)
    RelativeLayout splash_logo_csj_layout;
    @Bind(R.id.splash_logo_jzt_layout)
    RelativeLayout splash_logo_jzt_layout;
    TTVfNative vfNative;
    TTVfManager vfManager;
    VfSlot vfSlot;
    /**
     * Set by both onPause and onStop; onResume reads it to tell a return from the background apart
     * from the first resume.
     */
    private boolean paused;
    JadSplash jadSplash;
    private APAdSplash apSplash;
    private WeakHandler handler;
    /**
     * Filled only by the initOaidSdk callback when the device reports support, so it stays null
     * until then and both OAID lookups fall back while it is null.
     */
    private IdSupplier idSupplier;
    PermissionNoticeDialog noticeDialog;
    UserPermissionDialog userPermissionDialog;
    ExitConfirmDialog exitDialog;
    /**
     * Matched in onRequestPermissionsResult to recognise this activity's own permission request.
     */
    private int requestCode = 1;
    /**
     * Checked one by one in checkPermissions; WRITE_EXTERNAL_STORAGE is checked again in
     * openNextScreen before ScreenActivity is opened.
     */
    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};
    /**
     * Rebuilt on each checkPermissions call and handed to requestPermissions, so only permissions
     * still missing are requested.
     */
    List<String> deniedPermissions = new ArrayList<>();
    /**
     * Defaults that last until showCsjSplash reads the real display metrics.
     */
    private int screenWidth = 1080;
    private int screenHeight = 1920;
    private String logTag = "APSDKinit";
    private boolean splashDone = false;
    /**
     * Set only by the jzt click callback; it stops dismissal from navigating and makes onResume
     * open the main screen instead.
     */
    private boolean adClicked = false;
    /**
     * Chosen once by loadAdByTime and read by every retry path, so all fallbacks stay on the same
     * list.
     */
    private boolean useAlternateAds = false;
    /**
     * Position in the current ad list; each failed attempt increments it, and a value of 3 or
     * more, or one past the list's size, ends in goToMain.
     */
    private int adIndex = 0;

    /**
     * Only needed on API 26+, where notifications require a channel.
     */
    private void initNotificationChannel() {
        // Below API 26 nothing is created; calling createNotificationChannel again with the same
        // id updates the existing channel rather than adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The id comes from AppConfig, and notifications posted on API 26+ must carry that
            // same id to use this channel.
            NotificationChannel notificationChannel = new NotificationChannel(AppConfig.notificationChannelId, getResources().getString(R.string.app_name) + "通知", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            // VISIBILITY_SECRET keeps these notifications off the lock screen entirely.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * With alternates disabled the regular splash list is used. With them enabled, the alternate
     * list is used only when the current time is past the stored reset time, and that case moves
     * the reset time to the coming midnight, so later launches the same day go back to the regular
     * list.
     */
    private void loadAdByTime() {
        if (AppPreferences.isAlternateAdEnabled()) {
            // Still before the stored reset time: the alternate list has already had its turn
            // since the last midnight.
            if (System.currentTimeMillis() <= AppPreferences.getAlternateAdResetTime()) {
                this.useAlternateAds = false;
                loadSecondaryAd();
                return;
            }
            // the alternate ad list is used once per day, until the next midnight
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            // Truncating to 00:00:00.000 today and adding 86400000 ms (24 hours) gives the next
            // midnight; a launch at 09:30 stores tomorrow 00:00, and the first launch after that
            // uses the alternate list again.
            AppPreferences.setAlternateAdResetTime(calendar.getTimeInMillis() + 86400000);
            // Set before loading so that the failure handlers keep retrying within the alternate
            // list.
            this.useAlternateAds = true;
            loadPrimaryAd();
            return;
        }
        this.useAlternateAds = false;
        loadSecondaryAd();
    }

    /**
     * Shows the alternate-list entry at adIndex. Only indices 0, 1 and 2 are served, each guarded
     * by the list size, so a two-entry list with adIndex 2 goes straight to the main screen, as
     * does a null list.
     */
    private void loadPrimaryAd() {
        if (AppPreferences.getAlternateAdList() != null) {
            int i = this.adIndex;
            if (i == 0) {
                if (AppPreferences.getAlternateAdList().size() >= 1) {
                    showAd(AppPreferences.getAlternateAdList().get(0));
                    return;
                } else {
                    goToMain();
                    return;
                }
            } else if (i == 1) {
                if (AppPreferences.getAlternateAdList().size() >= 2) {
                    showAd(AppPreferences.getAlternateAdList().get(1));
                    return;
                } else {
                    goToMain();
                    return;
                }
            } else if (i != 2) {
                goToMain();
                return;
            } else if (AppPreferences.getAlternateAdList().size() >= 3) {
                showAd(AppPreferences.getAlternateAdList().get(2));
                return;
            } else {
                goToMain();
                return;
            }
        }
        goToMain();
    }

    /**
     * Same index rules as loadPrimaryAd, applied to the regular splash list; a one-entry list
     * allows a single attempt before goToMain.
     */
    private void loadSecondaryAd() {
        if (AppPreferences.getSplashAdList() != null) {
            int i = this.adIndex;
            if (i == 0) {
                if (AppPreferences.getSplashAdList().size() >= 1) {
                    showAd(AppPreferences.getSplashAdList().get(0));
                    return;
                } else {
                    goToMain();
                    return;
                }
            } else if (i == 1) {
                if (AppPreferences.getSplashAdList().size() >= 2) {
                    showAd(AppPreferences.getSplashAdList().get(1));
                    return;
                } else {
                    goToMain();
                    return;
                }
            } else if (i != 2) {
                goToMain();
                return;
            } else if (AppPreferences.getSplashAdList().size() >= 3) {
                showAd(AppPreferences.getSplashAdList().get(2));
                return;
            } else {
                goToMain();
                return;
            }
        }
        goToMain();
    }

    // moves on to the next configured ad platform
    private void onAppicAdFailed() {
        // Any exception thrown by the retry is caught and printed here instead of propagating back
        // into the SDK callback that called this.
        try {
            this.adIndex++;
            if (this.useAlternateAds) {
                loadPrimaryAd();
            } else {
                loadSecondaryAd();
            }
            // 0 marks a failure in adEventLog, while the success callbacks record 1.
            recordAdEvent("AppicAD", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With nothing missing, or once AppPreferences reports the rationale as already shown, it
     * continues to openNextScreen without asking, so PermissionNoticeDialog appears only while
     * that flag is unset.
     */
    private void checkPermissions() {
        this.deniedPermissions.clear();
        for (int i = 0; i < this.permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, this.permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                this.deniedPermissions.add(this.permissions[i]);
            }
        }
        if (this.deniedPermissions.isEmpty()) {
            openNextScreen();
        } else if (!AppPreferences.isPermissionDialogShown()) {
            showPermissionRationale();
        } else {
            openNextScreen();
        }
    }

    /**
     * Destroys the JadSplash and nulls the field, so a later showJztSplash or onDestroy does not
     * destroy the same object twice.
     */
    private void destroySplashAd() {
        if (this.jadSplash != null) {
            this.jadSplash.destroy();
            this.jadSplash = null;
        }
    }

    /**
     * Controller passed to JadYunSdk.init: phone state and location use are allowed, IMEI and
     * location return null, and the OAID comes from idSupplier or is an empty string until
     * initOaidSdk has supplied one.
     */
    private JadCustomController createJadController() {
        return new JadCustomController() {
            @Override
            public boolean isCanUsePhoneState() {
                return true;
            }

            @Override
            public String getDevImei() {
                return null;
            }

            @Override
            public String getOaid() {
                IdSupplier idSupplier = StartActivity391.this.idSupplier;
                return idSupplier != null ? idSupplier.getOAID() : "";
            }

            @Override
            public JadLocation getJadLocation() {
                return null;
            }

            @Override
            public boolean isCanUseLocation() {
                return true;
            }
        };
    }

    /**
     * Retry path for the csj branch, reached from load errors, load timeouts, and a load that
     * yields no object or no view.
     */
    private void onCsjAdFailed() {
        try {
            this.adIndex++;
            if (this.useAlternateAds) {
                loadPrimaryAd();
            } else {
                loadSecondaryAd();
            }
            recordAdEvent("csj", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a theme config and a function config, wraps them with GalleryImageLoader in a core
     * config, and passes the result to c_2.a; the theme config is built first because the core
     * builder takes it in its constructor.
     */
    private void initGalleryFinal() {
        m_2.b themeBuilder = new m_2.b();
        themeBuilder.h(Color.BLACK);
        themeBuilder.g(Color.WHITE);
        themeBuilder.a(getResources().getColor(R.color.theme_color));
        themeBuilder.b(getResources().getColor(R.color.theme_color));
        themeBuilder.e(R.mipmap.ic_gallery_back);
        themeBuilder.c(getResources().getColor(R.color.theme_color));
        themeBuilder.d(getResources().getColor(R.color.theme_color));
        themeBuilder.f(R.mipmap.ic_gallery_camera);
        m_2 themeConfig = themeBuilder.a();
        b.b_2 functionBuilder = new b.b_2();
        functionBuilder.a(9);
        functionBuilder.c(true);
        functionBuilder.d(true);
        functionBuilder.b(false);
        functionBuilder.a(true);
        functionBuilder.f(true);
        functionBuilder.g(false);
        functionBuilder.e(false);
        b functionConfig = functionBuilder.a();
        GalleryImageLoader imageLoader = new GalleryImageLoader();
        a.b coreBuilder = new a.b(this, imageLoader, themeConfig);
        coreBuilder.a(functionConfig);
        cn.finalteam.galleryfinal.c_2.a(coreBuilder.a());
    }

    /**
     * Starts MainActivity only when no live instance exists, so a relaunch does not stack a second
     * one, then finishes this activity in both cases.
     */
    private void goToMain() {
        if (MainActivity.currentInstance == null) {
            startActivity(new Intent(this, MainActivity.class));
        }
        closeSelf();
    }

    /**
     * Configures the shared ImageLoader singleton; it has to be initialised before any display
     * call on ImageLoader.
     */
    private void initImageLoader() {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.memoryCache(new WeakMemoryCache());
        // 1073741824 bytes is 1 GiB (1024 × 1024 × 1024).
        builder.diskCacheSize(1073741824);
        // LIFO serves the most recently requested images first.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        // The disk cache lives in a cache folder under AppConfig.storagePath.
        builder.diskCache(new UnlimitedDiskCache(new File(AppConfig.storagePath + "cache")));
        ImageLoader.getInstance().init(builder.build());
    }

    /**
     * Starts the identifier SDK; idSupplier is filled only inside the callback and only when the
     * supplier reports support, so every reader checks it for null.
     */
    private void initOaidSdk() {
        MdidSdkHelper.InitSdk(this, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean supported, IdSupplier idSupplier) {
                if (idSupplier == null || !idSupplier.isSupported()) {
                    return;
                }
                StartActivity391.this.idSupplier = idSupplier;
            }
        });
    }

    /**
     * Decides between going straight to the main screen and running the splash ad flow. If either
     * list is missing, no ad is tried. With alternates enabled and both lists empty, state 0 and
     * platform none are stored; in every other case state 1 is stored before loading.
     * splashAdReady is set whenever both lists exist, even when no ad is then tried.
     */
    private void decideStartFlow() {
        if (AppPreferences.getSplashAdList() == null || AppPreferences.getAlternateAdList() == null) {
            goToMain();
        } else {
            if (AppPreferences.isAlternateAdEnabled()) {
                if (AppPreferences.getSplashAdList().size() == 0 && AppPreferences.getAlternateAdList().size() == 0) {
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
            AppConfig.splashAdReady = true;
        }
    }

    /**
     * Runs the SDK setup calls one after another inside a single try: if any call throws, all
     * later steps, including the gallery, notification channel and image loader setup, are skipped
     * and the exception goes to ErrorReporter tagged syc.
     */
    private void initThirdPartySdks() {
        try {
            // preInit runs first; the full UMConfigure.init follows further down, after the other
            // SDKs have been started.
            UMConfigure.preInit(this, AppConfig.umengAppKey, CommonUtils.getMetaData(this, "UMENG_CHANNEL"));
            AlibcTradeSDK.asyncInit(MyApplication.getContext(), new AlibcTradeInitCallback() {
                @Override
                public void onFailure(int code, String message) {
                }

                @Override
                public void onSuccess() {
                    Log.e("初始化成功", "onSuccess:");
                }
            });
            PushManager.getInstance().initialize(this);
            q.a(MyApplication.getContext());
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                }

                @Override
                public void onViewInitFinished(boolean finished) {
                }
            });
            initGalleryFinal();
            initNotificationChannel();
            initImageLoader();
            UMConfigure.init(this, AppConfig.umengAppKey, CommonUtils.getMetaData(this, "UMENG_CHANNEL"), 1, "");
            UMConfigure.setLogEnabled(false);
            // MobclickAgent captures uncaught exceptions, and page views are collected
            // automatically.
            MobclickAgent.setCatchUncaughtExceptions(true);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            // Called again here because on first launch onCreate skips its own initOaidSdk call
            // until consent is given.
            initOaidSdk();
            // The OAID callback prefers idSupplier and otherwise returns the device id, unlike the
            // Jad controller, which returns an empty string.
            h.n.a.e0.asyncInitSdk(MyApplication.getContext(), AppConfig.keplerAppKey, AppConfig.keplerAppSecret, CommonUtils.getDeviceId(), new IOaidCallBck() {
                @Override
                public String getOaid() {
                    IdSupplier idSupplier = StartActivity391.this.idSupplier;
                    return idSupplier != null ? idSupplier.getOAID() : CommonUtils.getDeviceId();
                }
            }, new AsyncInitListener() {
                @Override
                public void onSuccess() {
                    Log.e("Kepler", "Kepler asyncInitSdk onSuccess ");
                }

                @Override
                public void onFailure() {
                    Log.e("Kepler", "Kepler asyncInitSdk 授权失败，请检查 lib 工程资源引用；包名,签名证书是否和注册一致");
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, "syc");
        }
    }

    /**
     * Retry path for the jzt branch, reached from both load failure and render failure.
     */
    private void onJztAdFailed() {
        try {
            this.adIndex++;
            if (this.useAlternateAds) {
                loadPrimaryAd();
            } else {
                loadSecondaryAd();
            }
            recordAdEvent("jzt", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses one dialog across calls but replaces its listener each time. Choice 1 requests the
     * missing permissions, with the answer arriving in onRequestPermissionsResult; any other
     * choice continues without them.
     */
    private void showPermissionRationale() {
        if (this.noticeDialog == null) {
            this.noticeDialog = new PermissionNoticeDialog(this, "");
        }
        this.noticeDialog.setOnChoiceListener(new PermissionNoticeDialog.OnChoiceListener() {
            @Override
            public void onChoice(int choice) {
                if (choice == 1) {
                    String[] requested = StartActivity391.this.deniedPermissions.toArray(new String[0]);
                    ActivityCompat.requestPermissions(StartActivity391.this, requested, StartActivity391.this.requestCode);
                    return;
                }
                StartActivity391.this.openNextScreen();
            }
        });
        this.noticeDialog.show();
    }

    // message 1000 is the splash timeout posted in showAd
    @Override
    public void handleMessage(Message message) {
        // splashDone is set by every success and AppicAD failure callback, and showAd clears it for
        // each entry. So a timeout that fires after an ad has shown does not navigate a second
        // time, while one that fires during a fallback still does.
        if (message.what == 1000 && !this.splashDone) {
            // none records that no splash platform ended up showing.
            AppConfig.splashPlatform = "none";
            goToMain();
        }
    }

    /**
     * currentInstance is set before anything else, so it holds even if a later step throws.
     * Returning users have the ad SDKs set up here and go straight to openNextScreen. First-time
     * users see UserPermissionDialog, and only accepting it runs initThirdPartySdks and
     * checkPermissions.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        try {
            currentInstance = this;
            super.onCreate(bundle);
            setContentView(R.layout.activity_start);
            ButterKnife.bind(this);
            // A launch that lands on top of an existing task, for example from the launcher while
            // the app is already open, finishes this copy instead of restarting the flow.
            if (!isTaskRoot()) {
                closeSelf();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Together these let the splash draw under the status bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // Reads the framework status_bar_height dimension; a missing or zero value leaves
            // AppConfig.statusBarHeight unchanged, and onWindowFocusChanged can refine it later.
            int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (identifier > 0) {
                try {
                    if (getResources().getDimensionPixelSize(identifier) > 0) {
                        AppConfig.statusBarHeight = getResources().getDimensionPixelSize(identifier);
                    }
                } catch (Exception unused) {
                }
            }
            // Registered before the first-launch check, so both paths are tracked by
            // ActivityCollector.
            ActivityCollector.getInstance().addActivity(this);
            if (!AppPreferences.isFirstLaunch()) {
                // Created only for returning users; the first-launch path leaves the handler null.
                this.handler = new WeakHandler(this);
                new UserDataHelper();
                this.storageLocator = new StorageLocator();
                // Each ad SDK is initialised here before openNextScreen can begin loading a splash
                // from it.
                TTVfSdk.init(this, createTtConfig(this));
                GDTADManager.getInstance().initWith(this, AppConfig.gdtAppId);
                initOaidSdk();
                JadYunSdk.init(MyApplication.getContext(), new JadYunSdkConfig.Builder().setAppId(AppConfig.jadAppId).setEnableLog(false).setCustomController(createJadController()).build());
                APSDK.init(this, AppConfig.apAppId, new InitCallback() {
                    @Override
                    public void onInitialized() {
                        Log.e("APSDKinit", "APSDK 初始化成功");
                    }

                    @Override
                    public void onInitFailed(APAdError error) {
                        Log.e("APSDKinit", "APSDK 初始化失败，错误代码：" + error.getCode() + "，错误描述：" + error.getMsg());
                    }
                });
            }
            if (AppPreferences.isFirstLaunch()) {
                this.userPermissionDialog = new UserPermissionDialog(this, "");
                this.userPermissionDialog.show();
                this.userPermissionDialog.setOnChoiceListener(new UserPermissionDialog.OnChoiceListener() {
                    @Override
                    public void onChoice(int choice) {
                        // Accepting sets up the helpers and SDKs before checkPermissions, and
                        // every path out of checkPermissions ends in openNextScreen.
                        if (choice == 1) {
                            StartActivity391.this.userDataHelper = new UserDataHelper();
                            StartActivity391.this.storageLocator = new StorageLocator();
                            StartActivity391.this.initThirdPartySdks();
                            StartActivity391.this.checkPermissions();
                            return;
                        }
                        // Declining opens ExitConfirmDialog: choice 1 shows the consent dialog
                        // again and anything else finishes the activity.
                        StartActivity391.this.exitDialog = new ExitConfirmDialog(StartActivity391.this, "");
                        StartActivity391.this.exitDialog.show();
                        StartActivity391.this.exitDialog.setOnChoiceListener(new ExitConfirmDialog.OnChoiceListener() {
                            @Override
                            public void onChoice(int exitChoice) {
                                if (exitChoice == 1) {
                                    StartActivity391.this.userPermissionDialog.show();
                                } else {
                                    StartActivity391.this.finish();
                                }
                            }
                        });
                    }
                });
            } else {
                openNextScreen();
            }
        } catch (Exception e) {
            // A start-up exception is reported and the activity is left in whatever state it
            // reached.
            ErrorReporter.report(e, "");
        }
    }

    @Override
    protected void onDestroy() {
        // Pending work is stopped first: the JadSplash is destroyed and the queued timeout
        // removed, so message 1000 cannot reach handleMessage after destruction.
        destroySplashAd();
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
        ButterKnife.unbind(this);
        // Dropping the static reference keeps it from holding this destroyed activity in memory.
        if (currentInstance != null) {
            currentInstance = null;
        }
        pendingLaunch = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] requested, int[] results) {
        try {
            super.onRequestPermissionsResult(code, requested, results);
            // Any result for this request code, granted or denied, continues to openNextScreen; a
            // denial only matters where permissions are checked again later.
            if (code == this.requestCode) {
                openNextScreen();
            }
        } catch (Exception e) {
            ErrorReporter.report(e, "");
        }
    }

    /**
     * Coming back after a pause or stop with skip mode 1, or from a clicked ad, abandons the splash
     * and opens the main screen. The static pendingLaunch flag lets other code request that the
     * start flow be re-run on resume.
     */
    @Override
    protected void onResume() {
        if (this.paused && (AppPreferences.getSplashSkipMode() == 1 || this.adClicked)) {
            pendingLaunch = false;
            goToMain();
        }
        if (pendingLaunch) {
            openNextScreen();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.paused = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The visible frame's top edge is taken as the status bar height; a positive value
        // overrides the resource value read in onCreate and feeds the csj image size.
        super.onWindowFocusChanged(hasFocus);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int top = rect.top;
        if (top > 0) {
            AppConfig.statusBarHeight = top;
        }
    }

    /**
     * The other two layouts are hidden first and the common layout becomes visible only on load.
     * Any previous APAdSplash is dropped and splash_container cleared so a retry starts from an
     * empty container; dismissal opens the main screen.
     */
    private void showAppicSplash(String placementId) {
        this.splash_container_jzt_layout.setVisibility(View.INVISIBLE);
        this.splash_container_public_layout.setVisibility(View.INVISIBLE);
        if (this.apSplash != null) {
            this.apSplash = null;
            this.splash_container.removeAllViews();
        }
        APAdSplash splash = new APAdSplash(placementId, new SplashAdListener() {
            @Override
            public void onAdSkipped(APAdSplash adSplash) {
            }

            @Override
            public void onTick(long time) {
            }

            @Override
            public void onAdClosed(APAdSplash adSplash) {
            }

            @Override
            public void onAdExposed(APAdSplash adSplash) {
            }

            @Override
            public void onLoadFailed(APAdSplash adSplash, APAdError error) {
                Log.e(StartActivity391.this.logTag, "开屏广告加载失败，错误代码：" + error.getCode() + "，错误描述：" + error.getMsg());
                // All three AppicAD error callbacks mark the splash done before falling back; the
                // next entry's showAd clears it, so the pending timeout still applies.
                StartActivity391.this.splashDone = true;
                StartActivity391.this.onAppicAdFailed();
            }

            @Override
            public void onPresentFailed(APAdSplash adSplash, APAdError error) {
                Log.e(StartActivity391.this.logTag, "开屏广告展示失败，错误代码：" + error.getCode() + "，错误描述：" + error.getMsg());
                StartActivity391.this.splashDone = true;
                StartActivity391.this.onAppicAdFailed();
            }

            @Override
            public void onAdLoaded(APAdSplash adSplash) {
                try {
                    Log.d(StartActivity391.this.logTag, "开屏广告加载成功");
                    AppConfig.splashPlatform = "AppicAD";
                    StartActivity391.this.splashDone = true;
                    StartActivity391.this.splash_container_public_layout.setVisibility(View.VISIBLE);
                    // Removing all callbacks and messages cancels every pending timeout from
                    // showAd now that an ad is up.
                    StartActivity391.this.handler.removeCallbacksAndMessages(null);
                    StartActivity391.this.recordAdEvent("AppicAD", 1);
                } catch (Exception unused) {
                }
            }

            @Override
            public void onDismiss(APAdSplash adSplash) {
                Log.d(StartActivity391.this.logTag, "开屏广告展示完成");
                StartActivity391.this.goToMain();
            }

            @Override
            public void onClick(APAdSplash adSplash) {
                Log.d(StartActivity391.this.logTag, "开屏广告被点击");
            }

            @Override
            public void onRenderSuccess(APAdSplash adSplash) {
                Log.d(StartActivity391.this.logTag, "开屏广告素材渲染成功.");
            }

            @Override
            public void onRenderFailed(APAdSplash adSplash, APAdError error) {
                Log.e(StartActivity391.this.logTag, "开屏素材拼接失败");
                StartActivity391.this.splashDone = true;
                StartActivity391.this.onAppicAdFailed();
            }

            @Override
            public void onImpression(APAdSplash adSplash) {
                Log.d(StartActivity391.this.logTag, "开屏广告展示成功,开发者可借助此方法进行展示统计");
            }
        });
        this.apSplash = splash;
        splash.setBackgroundColor(Color.parseColor("#ffffff"));
        this.apSplash.setShowInterval(5);
        // showInto comes last, after the listener, background and interval are in place.
        this.apSplash.showInto(this.splash_container);
    }

    /**
     * Requests a csj splash sized to the screen minus the status bar and the logo strip, giving
     * the SDK 3500 ms. onError, onTimeout, a null object or a null view all lead to onCsjAdFailed.
     */
    private void showCsjSplash(String placementId) {
        this.splash_container_jzt_layout.setVisibility(View.INVISIBLE);
        this.splash_container_public_layout.setVisibility(View.INVISIBLE);
        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        this.vfManager = TTVfSdk.getVfManager();
        this.vfManager.requestPermissionIfNecessary(this);
        this.vfNative = this.vfManager.createVfNative(getApplicationContext());
        // Example: a 1080 × 2340 display with an 80 px status bar and a 300 px splash_logo_height
        // asks for 1080 × 1960.
        this.vfSlot = new VfSlot.Builder().setCodeId(placementId).setImageAcceptedSize(this.screenWidth, (this.screenHeight - AppConfig.statusBarHeight) - CommonUtils.getDimension(R.dimen.splash_logo_height)).build();
        this.vfNative.loadSphVs(this.vfSlot, new TTVfNative.SphVfListener() {
            @Override
            public void onSphVsLoad(TTSphObject splashObject) {
                // A null object means there is nothing to show, and the method returns before
                // attaching any listener.
                if (splashObject == null) {
                    StartActivity391.this.onCsjAdFailed();
                    return;
                }
                View splashView = splashObject.getSplashView();
                // A missing view, or a container already cleared by unbind, is treated as a
                // failure.
                if (splashView != null && StartActivity391.this.splash_container != null) {
                    try {
                        AppConfig.splashPlatform = "csj";
                        StartActivity391.this.splash_container_public_layout.setVisibility(View.VISIBLE);
                        StartActivity391.this.splash_container.removeAllViews();
                        StartActivity391.this.splash_container.addView(splashView);
                        StartActivity391.this.splashDone = true;
                        StartActivity391.this.handler.removeCallbacksAndMessages(null);
                        StartActivity391.this.recordAdEvent("csj", 1);
                    } catch (Exception unused) {
                    }
                } else {
                    StartActivity391.this.onCsjAdFailed();
                }
                // Skip and time-over both go to the main screen; clicks leave the flow unchanged
                // here.
                splashObject.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {
                    @Override
                    public void onShow(View view, int type) {
                    }

                    @Override
                    public void onClicked(View view, int type) {
                    }

                    @Override
                    public void onSkip() {
                        StartActivity391.this.goToMain();
                    }

                    @Override
                    public void onTimeOver() {
                        StartActivity391.this.goToMain();
                    }
                });
                // Download tracking is attached only when getInteractionType returns 4; the flag
                // lets onDownloadActive act only on its first call.
                if (splashObject.getInteractionType() == 4) {
                    splashObject.setDownloadListener(new TTAppDownloadListener() {
                        boolean downloadStarted = false;

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (this.downloadStarted) {
                                return;
                            }
                            this.downloadStarted = true;
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                StartActivity391.this.onCsjAdFailed();
            }

            @Override
            public void onTimeout() {
                StartActivity391.this.onCsjAdFailed();
            }
        }, 3500);
    }

    /**
     * Sizes the ad and logo areas from the screen, then loads a JadSplash into
     * splash_container_jzt.
     */
    private void showJztSplash(String placementId) {
        this.splash_container_public_layout.setVisibility(View.INVISIBLE);
        this.splash_container_jzt_layout.setVisibility(View.INVISIBLE);
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        // the ad takes a 1.62 aspect area; the rest below it holds the logo
        int adHeight = (int) (width * 1.62d);
        double ratio = height / (float) width;
        if (ratio < 1.62d) {
            adHeight = height;
        }
        int logoHeight = height - adHeight;
        // Below 75 px the logo layout keeps the size it has from XML.
        if (logoHeight >= 75) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.splash_logo_jzt_layout.getLayoutParams();
            layoutParams.width = ScreenUtils.adaptSize(width);
            layoutParams.height = ScreenUtils.adaptSize(logoHeight);
            this.splash_logo_jzt_layout.setLayoutParams(layoutParams);
        }
        RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) this.splash_container_jzt.getLayoutParams();
        adLayoutParams.width = ScreenUtils.adaptSize(width);
        adLayoutParams.height = ScreenUtils.adaptSize(adHeight);
        this.splash_container_jzt.setLayoutParams(adLayoutParams);
        // Any earlier JadSplash is destroyed before the field is replaced.
        destroySplashAd();
        // The SDK receives raw pixel width and ad height, while the container uses the
        // ScreenUtils.adaptSize values.
        JadPlacementParams params = new JadPlacementParams.Builder().setPlacementId(placementId).setSize(width, adHeight).setTolerateTime(3.5f).setSupportDeepLink(true).setSkipTime(5).build();
        this.jadSplash = new JadSplash(this, params, new JadListener() {
            @Override
            public void onAdClicked() {
                StartActivity391.this.adClicked = true;
            }

            @Override
            public void onAdDismissed() {
                // After a click, dismissal does not open the main screen, so the flow the clicked
                // ad starts can run. Navigation then waits for onResume.
                if (StartActivity391.this.adClicked) {
                    return;
                }
                StartActivity391.this.goToMain();
            }

            @Override
            public void onAdExposure() {
            }

            @Override
            public void onAdLoadFailed(int code, String message) {
                StartActivity391.this.onJztAdFailed();
            }

            @Override
            public void onAdLoadSuccess() {
            }

            @Override
            public void onAdRenderSuccess(View view) {
                try {
                    // A render that arrives after finishing began, or without a view, is ignored
                    // without setting splashDone, so the timeout stays armed.
                    if (StartActivity391.this.isFinishing() || view == null) {
                        return;
                    }
                    AppConfig.splashPlatform = "jzt";
                    StartActivity391.this.splash_container_jzt_layout.setVisibility(View.VISIBLE);
                    StartActivity391.this.splash_container_jzt.removeAllViews();
                    StartActivity391.this.splash_container_jzt.addView(view);
                    StartActivity391.this.splashDone = true;
                    StartActivity391.this.handler.removeCallbacksAndMessages(null);
                    StartActivity391.this.recordAdEvent("jzt", 1);
                } catch (Exception unused) {
                }
            }

            @Override
            public void onAdRenderFailed(int code, String message) {
                StartActivity391.this.onJztAdFailed();
            }
        });
        // loadAd starts the request, and every result arrives through the listener above.
        this.jadSplash.loadAd();
    }

    /**
     * Chooses where to go after start-up: the guide on first launch; ScreenActivity when a
     * screen-ad file is recorded, exists on disk and write permission is granted; otherwise the
     * splash ad flow. storageLocator must already be assigned, which both onCreate paths do before
     * calling in.
     */
    public void openNextScreen() {
        AppPreferences.setLaunched(true);
        if (AppPreferences.isFirstLaunch()) {
            startActivity(new Intent(this, GuideActivity.class));
            closeSelf();
        } else if (this.storageLocator.getScreenAdFile() == null) {
            decideStartFlow();
        } else if (new File(this.storageLocator.getScreenAdFile().getPath()).exists() && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, ScreenActivity.class));
            closeSelf();
        } else {
            decideStartFlow();
        }
    }

    /**
     * finish is wrapped so that an exception is reported instead of being thrown into the callback
     * that asked to close.
     */
    public void closeSelf() {
        try {
            finish();
        } catch (Exception e) {
            ErrorReporter.report(e, "");
        }
    }

    /**
     * Builds the TTVfSdk.init configuration used in onCreate; unlike the Jad controller, this
     * custom controller refuses location use.
     */
    private TTVfConfig createTtConfig(Context context) {
        return new TTVfConfig.Builder().appId(AppConfig.ttAppId).appName(AppConfig.ttAppName).useTextureView(true).allowShowNotify(true).debug(false).directDownloadNetworkType(4, 1).supportMultiProcess(true).needClearTaskReset().customController(new TTCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }
        }).build();
    }

    /**
     * advid holds JSON whose android key is the placement id; optString gives an empty string when
     * the key is absent. AppicAD and csj are matched exactly, and any other platform value goes to
     * the jzt branch. The timeout is posted after dispatch, and earlier timeouts stay queued, so
     * the 10 seconds count from the first attempt.
     */
    private void showAd(Adobj adobj) {
        try {
            // Cleared for each entry so the timeout applies to this attempt until a success
            // callback sets it.
            this.splashDone = false;
            String platform = adobj.getPlatform();
            String placementId = new JSONObject(adobj.getAdvid()).optString("android");
            if (platform.equals("AppicAD")) {
                showAppicSplash(placementId);
            } else if (platform.equals("csj")) {
                showCsjSplash(placementId);
            } else {
                showJztSplash(placementId);
            }
            // fall back to the main screen if no ad shows within 10 seconds
            this.handler.sendEmptyMessageDelayed(1000, 10000L);
        } catch (JSONException e) {
            // A malformed advid counts as a failed entry: the next one is tried.
            e.printStackTrace();
            this.adIndex++;
            if (this.useAlternateAds) {
                loadPrimaryAd();
            } else {
                loadSecondaryAd();
            }
        }
    }

    /**
     * issuccess is 1 for a shown ad and 0 for a failure; errors from put are swallowed so logging
     * never interrupts the flow.
     */
    private void recordAdEvent(String platform, int isSuccess) {
        try {
            JSONObject event = new JSONObject();
            event.put("platform", platform);
            event.put("issuccess", isSuccess);
            adEventLog.put(event);
        } catch (Exception unused) {
        }
    }
}

package com.dorrivik.dmhw;

import android.os.Environment;

/**
 * App-wide settings: the third-party SDKs' ids, where files go, and state that screens share.
 */
public class AppConfig {
    public static final String apAppId = "a5f0c1d2e3b4";
    public static final String ttAppId = "5012345";
    public static final String ttAppName = "dmhw";
    public static final String gdtAppId = "1110012345";
    public static final String jadAppId = "210012";
    public static final String beiziAppId = "20159";
    public static final String umengAppKey = "5f3a0b12d3b4c5e6f7a8b9c0";
    public static final String keplerAppKey = "kp_dmhw";
    public static final String keplerAppSecret = "kp_dmhw_secret";
    public static final String notificationChannelId = "dmhw_notice";
    public static final String storagePath = Environment.getExternalStorageDirectory().getPath() + "/dmhw/";

    public static int statusBarHeight = 0;
    /**
     * The platform whose splash ad was shown at this start, "none" when none was.
     */
    public static String splashPlatform = "";
    public static boolean splashAdReady = false;
    public static boolean splashActive = true;
    public static boolean pddAuthorized = false;
    public static String pddAuthInfo = "";
    public static boolean wphAuthorized = false;
    public static String wphAuthInfo = "";
}

package com.dorrivik.dmhw.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrivik.dmhw.MyApplication;
import com.dorrivik.dmhw.bean.Adobj;
import com.dorrivik.dmhw.bean.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings: launch state, the splash ad lists with their daily alternation, the
 * splash ad state and the signed-in user.
 */
public class AppPreferences {

    private static SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isFirstLaunch() {
        return prefs().getBoolean("first_launch", true);
    }

    public static void setFirstLaunch(boolean firstLaunch) {
        prefs().edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public static void setLaunched(boolean launched) {
        prefs().edit().putBoolean("launched", launched).apply();
    }

    public static boolean isPermissionDialogShown() {
        return prefs().getBoolean("permission_dialog_shown", false);
    }

    public static void setPermissionDialogShown(boolean shown) {
        prefs().edit().putBoolean("permission_dialog_shown", shown).apply();
    }

    /**
     * Whether the alternate list takes the first start of each day.
     */
    public static boolean isAlternateAdEnabled() {
        return prefs().getBoolean("alternate_ads_enabled", false);
    }

    public static long getAlternateAdResetTime() {
        return prefs().getLong("alternate_ads_reset_time", 0);
    }

    public static void setAlternateAdResetTime(long time) {
        prefs().edit().putLong("alternate_ads_reset_time", time).apply();
    }

    public static List<Adobj> getAlternateAdList() {
        return adList("alternate_ads");
    }

    public static List<Adobj> getSplashAdList() {
        return adList("splash_ads");
    }

    /**
     * A stored list, or null when none was ever stored.
     */
    private static List<Adobj> adList(String key) {
        String stored = prefs().getString(key, null);
        if (stored == null) {
            return null;
        }
        List<Adobj> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                list.add(Adobj.fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            return null;
        }
        return list;
    }

    /**
     * 1 while a splash ad attempt is under way, 0 when there was none to try.
     */
    public static int getSplashAdState() {
        return prefs().getInt("splash_ad_state", 0);
    }

    public static void setSplashAdState(int state) {
        prefs().edit().putInt("splash_ad_state", state).apply();
    }

    public static void saveUserInfo(UserInfo userInfo) {
        prefs().edit().putString("user_info", userInfo.toString()).apply();
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public static UserInfo getUserInfo() {
        try {
            String stored = prefs().getString("user_info", null);
            return stored == null ? null : new UserInfo(new JSONObject(stored));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 1 makes a splash that comes back from the background go straight to the home screen.
     */
    public static int getSplashSkipMode() {
        return prefs().getInt("splash_skip_mode", 0);
    }
}

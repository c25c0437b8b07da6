package com.umeng.analytics;

/**
 * Stand-in for Umeng's analytics SDK (not served): it takes its settings and sends nothing.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}

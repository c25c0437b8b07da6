package com.umeng.analytics;

/**
 * Stand-in for Umeng's analytics SDK (not served): it keeps its settings and sends nothing.
 */
public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL
    }

    private static boolean catchUncaughtExceptions;
    private static PageMode pageMode = PageMode.AUTO;

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }
}

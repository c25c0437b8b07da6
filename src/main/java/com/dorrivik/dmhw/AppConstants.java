package com.dorrivik.dmhw;

/**
 * Names of the extras screens hand each other.
 */
public class AppConstants {
    /**
     * The address WebViewActivity shows.
     */
    public static final String WEB_URL = "web_url";
}

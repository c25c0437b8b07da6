package com.ap.android.trunk.sdk.core.utils;

/**
 * Holds the token the ad server gave for this app id; null until one is fetched.
 */
public class TokenManager {
    private static final TokenManager instance = new TokenManager();
    private volatile String token;

    public static TokenManager getInstance() {
        return instance;
    }

    public void init() {
        token = null;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

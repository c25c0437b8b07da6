package com.dorrivik.dmhw.bean;

import org.json.JSONObject;

/**
 * One entry of a stored splash ad list: the platform and its ad ids as JSON ({"android": id}).
 */
public class Adobj {
    private final String platform;
    private final String advid;

    public Adobj(String platform, String advid) {
        this.platform = platform;
        this.advid = advid;
    }

    public static Adobj fromJson(JSONObject json) {
        return new Adobj(json.optString("platform"), json.optString("advid"));
    }

    public String getPlatform() {
        return platform;
    }

    public String getAdvid() {
        return advid;
    }
}

package com.dorrivik.dmhw.bean;

import org.json.JSONObject;

/**
 * The signed-in user: id, phone, whether the Taobao account is authorized ("1") and where to do it.
 */
public class UserInfo {
    private final JSONObject json;

    public UserInfo(JSONObject json) {
        this.json = json;
    }

    public String getUserid() {
        return json.optString("userid");
    }

    public String getUserphone() {
        return json.optString("userphone");
    }

    public String getIsauth() {
        return json.optString("isauth");
    }

    public String getAuthurl() {
        return json.optString("authurl");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}

package com.dorrivik.dmhw.bean;

import org.json.JSONObject;

/**
 * The head of a custom list's preview: cover, author, time, goods count, title and remark.
 */
public class DefineSelfDetailTop {
    private final JSONObject json;

    public DefineSelfDetailTop(JSONObject json) {
        this.json = json;
    }

    public String getImgUrl() {
        return json.optString("imgUrl");
    }

    public String getHeadImgUrl() {
        return json.optString("headImgUrl");
    }

    public String getUserNick() {
        return json.optString("userNick");
    }

    public String getPublishTime() {
        return json.optString("publishTime");
    }

    /**
     * Null when the server sent no count.
     */
    public String getGoodsNum() {
        return json.isNull("goodsNum") ? null : json.optString("goodsNum");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getRemark() {
        return json.optString("remark");
    }
}

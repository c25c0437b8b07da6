package com.dorrivik.dmhw.bean;

import org.json.JSONObject;

/**
 * A goods entry: a custom goods list in the goods list, a goods of the list in its preview.
 */
public class DefinedDmjData {
    private final String id;
    private final String title;
    private final String imgUrl;
    private final String remark;
    private final String price;

    public DefinedDmjData(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        imgUrl = json.optString("imgUrl");
        remark = json.optString("remark");
        price = json.optString("price");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getPrice() {
        return price;
    }
}

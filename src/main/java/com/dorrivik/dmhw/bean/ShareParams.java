package com.dorrivik.dmhw.bean;

/**
 * What a share carries: title, text, thumbnail and link. The share sheet has no kinds of share.
 */
public class ShareParams {
    private String title;
    private String content;
    private String thumbData;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbData() {
        return thumbData;
    }

    public void setThumbData(String thumbData) {
        this.thumbData = thumbData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShareTag(int shareTag) {
    }
}

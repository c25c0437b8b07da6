package com.ap.android.trunk.sdk.core.base.channel;

import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.RefUtils;

/**
 * The parsed channel_config.appic: name, description, version and the Channel class to create.
 */
public class ChannelInfo {
    private String channelName;
    private String className;
    private String description;
    private String version;

    /**
     * Creates the Channel that class_name names, or null when that class is missing or is no
     * Channel.
     */
    public Channel getChannel() {
        Class<?> c = RefUtils.getClass(className);
        if (c == null || !Channel.class.isAssignableFrom(c)) {
            LogUtils.w("ChannelInfo", "no channel class: " + className);
            return null;
        }
        try {
            return (Channel) c.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtils.w("ChannelInfo", "", e);
            return null;
        }
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

package com.ap.android.trunk.sdk.core.base.channel;

/**
 * A distribution channel named by the channel_config.appic asset; ChannelManager loads it.
 */
public interface Channel {
    void load();
}

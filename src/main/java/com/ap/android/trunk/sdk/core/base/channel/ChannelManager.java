/*
 * Keeps one process-wide holder for a channel description read from the channel_config.appic
 * asset, and for the Channel object built from it. init creates the holder once and parses the
 * asset as JSON into a ChannelInfo. load then asks that ChannelInfo for a Channel, calls its load
 * and keeps it for getChannel. getInstance returns null until init has run, and getChannel stays
 * null until load finds a Channel.
 */
package com.ap.android.trunk.sdk.core.base.channel;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APCore's channel manager.
 */
@Keep
public class ChannelManager {

    private static String TAG = "CHANNEL_MANAGER";
    private static final String CHANNEL_CONFIG = "channel_config.appic";
    /**
     * Volatile so that the double-checked locking in init publishes a fully built instance to
     * other threads.
     */
    private static volatile ChannelManager instance;
    private Channel channel = null;
    /**
     * Null when the asset is missing, empty or not valid JSON; in that case load does nothing.
     */
    private ChannelInfo channelInfo;

    /**
     * initialize channel manager.
     *
     * @param context the application's context.
     */
    private ChannelManager(Context context) {
        parserConfig(context, CHANNEL_CONFIG);
    }

    /**
     * 是否存在渠道配置
     */
    public static boolean exists(Context context) {
        return Tools.exists(context, CHANNEL_CONFIG);
    }

    /**
     * get channel manager instance.
     */
    public static ChannelManager getInstance() {
        return instance;
    }

    /**
     * init channel manager.
     *
     * @param context the application's context
     */
    public static ChannelManager init(Context context) {
        // Only the first call's context is used; later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * parser channel config json data.
     *
     * @param context  the application's context
     * @param filename asset file's name
     */
    private void parserConfig(Context context, String filename) {
        String content = Tools.readAssetsFile(context, filename);

        if (TextUtils.isEmpty(content)) {
            LogUtils.i(TAG, CHANNEL_CONFIG + " context is empty.");
            return;
        } else {
            LogUtils.v(TAG, "channel config content : " + content);
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            // Created only after the JSON has parsed, so a malformed file leaves channelInfo null;
            // optString fills any absent key with an empty string.
            channelInfo = new ChannelInfo();
            channelInfo.setChannelName(jsonObject.optString("channel_name"));
            channelInfo.setClassName(jsonObject.optString("class_name"));
            channelInfo.setDescription(jsonObject.optString("description"));
            channelInfo.setVersion(jsonObject.optString("version"));
        } catch (JSONException e) {
            LogUtils.w(TAG, e.toString());
        }
    }

    /**
     * get channel instance object.
     */
    public Channel getChannel() {
        return channel;
    }

    /**
     * get channel name.
     */
    public String getChannelName() {
        return this.channelInfo.getChannelName();
    }

    /**
     * load channel instance object.
     */
    public void load() {
        if (channelInfo == null) {
            return;
        }
        // The field is assigned only after channel.load returns, so getChannel never hands out a
        // Channel whose load threw.
        Channel channel = channelInfo.getChannel();
        if (channel != null) {
            channel.load();
            this.channel = channel;
        }
    }

}

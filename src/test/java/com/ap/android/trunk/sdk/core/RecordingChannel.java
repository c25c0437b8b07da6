package com.ap.android.trunk.sdk.core;

import com.ap.android.trunk.sdk.core.base.channel.Channel;

/**
 * The channel that the test asset channel_config.appic names.
 */
public class RecordingChannel implements Channel {
    public static int loads;

    @Override
    public void load() {
        loads++;
    }
}

package com.ap.android.trunk.sdk.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its target weakly, so a pending message does not keep a
 * finished screen alive.
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMessage(Message message);
    }

    private final WeakReference<IHandler> target;

    public WeakHandler(IHandler target) {
        super(Looper.getMainLooper());
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = target.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}

package com.dorrivik.dmhw.network;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands app-wide notices (such as a missing authorization) to every screen that listens.
 */
public class MessageSender {
    private static final MessageSender instance = new MessageSender();
    private final List<Handler> listeners = new CopyOnWriteArrayList<>();

    public static MessageSender getInstance() {
        return instance;
    }

    public void register(Handler handler) {
        listeners.add(handler);
    }

    public void unregister(Handler handler) {
        listeners.remove(handler);
    }

    /**
     * Sends the notice with its text to each listener after the delay.
     */
    public void send(int id, String text, long delayMillis) {
        for (Handler handler : listeners) {
            handler.sendMessageDelayed(Message.obtain(handler, id, text), delayMillis);
        }
    }
}

package com.bykv.vk.openvk;

import android.content.Context;

import standin.PlaceholderAd;

/**
 * Stand-in for the csj ad SDK (not served): loads a splash ad, a placeholder one for a non-empty
 * code id and an error for an empty one.
 */
public class TTVfNative {

    public interface SphVfListener {
        void onSphVsLoad(TTSphObject splashObject);

        void onError(int code, String message);

        void onTimeout();
    }

    private final Context context;

    TTVfNative(Context context) {
        this.context = context;
    }

    public void loadSphVs(final VfSlot slot, final SphVfListener listener, int timeoutMillis) {
        PlaceholderAd.answer(slot.codeId, new Runnable() {
            @Override
            public void run() {
                listener.onSphVsLoad(new TTSphObject(PlaceholderAd.view(context, "csj", slot.codeId)));
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onError(40001, "empty code id");
            }
        });
    }
}

package com.bykv.vk.openvk;

import android.view.View;

/**
 * Stand-in for the csj ad SDK (not served): a loaded splash ad with its view. It is shown for 5 s
 * and then times over; clicking the view tells onClicked.
 */
public class TTSphObject {

    public interface VfInteractionListener {
        void onShow(View view, int type);

        void onClicked(View view, int type);

        void onSkip();

        void onTimeOver();
    }

    private final View view;

    TTSphObject(View view) {
        this.view = view;
    }

    public View getSplashView() {
        return view;
    }

    /**
     * 2 opens a landing page; a download ad would say 4.
     */
    public int getInteractionType() {
        return 2;
    }

    public void setSplashInteractionListener(final VfInteractionListener listener) {
        view.post(new Runnable() {
            @Override
            public void run() {
                listener.onShow(view, getInteractionType());
            }
        });
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onTimeOver();
            }
        }, 5000);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicked(v, getInteractionType());
            }
        });
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}

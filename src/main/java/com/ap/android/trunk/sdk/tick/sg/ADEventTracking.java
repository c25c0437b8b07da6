/*
 * Holds one ad's tracking URLs and fires each kind at most once. Every track method requests its
 * URL and then nulls the field, so later calls find null and return early. The video start and end
 * fields hold several URLs joined by '|', which are requested one after another. Each request goes
 * through CoreUtils.volleyGetUrl after the URL and pullConfig pass through d_2.a.
 */
package com.ap.android.trunk.sdk.tick.sg;

import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.y.a;

import java.io.Serializable;

/**
 * 封装广告事件上报的pojo，为了防止重复上报，需要获取一个对象实例，对广告事件上报之后，继续去使用这个对象上报，则实际并不会上报
 */
@Keep
public final class ADEventTracking implements Serializable {

    private static final String TAG = "ADEventTracking";

    String clickTracking;
    String impressionTracking;
    String deeplinkTracking;

    String downloadStartTracking;
    String downloadSuccessTracking;
    String installStartTracking;
    String installSuccessTracking;

    String videoStartTracking;
    String videoEndTracking;

    /**
     * This field is transient, so a deserialized instance has no pullConfig. ADLoader.AD.Builder
     * sets it after parsing.
     */
    transient com.ap.android.trunk.sdk.tick.sg.a.b pullConfig;

    public final void trackClick(boolean isDeeplink) {
        doTrack(clickTracking);
        // The field is cleared as soon as the request is issued, not when it completes, so a
        // second call does not repeat a failed request.
        clickTracking = null;

        // The deeplink URL is sent only for deeplink clicks and is otherwise kept for a later
        // call.
        if (isDeeplink) {
            doTrack(deeplinkTracking);
            deeplinkTracking = null;
        }
    }

    public final void trackDownloadStart() {
        doTrack(downloadStartTracking);
        downloadStartTracking = null;
    }

    public final void trackDownloadSuccess() {
        doTrack(downloadSuccessTracking);
        downloadSuccessTracking = null;
    }

    public final void trackImpression() {
        doTrack(impressionTracking);
        impressionTracking = null;
    }

    public final void trackInstallStart() {
        doTrack(installStartTracking);
        installStartTracking = null;
    }

    public final void trackInstallSuccess() {
        doTrack(installSuccessTracking);
        installSuccessTracking = null;
    }

    public final void trackVideoEnd() {
        if (videoEndTracking == null) {
            return;
        }
        // A value of a|b splits into a and b. The pipe is escaped because split takes a regular
        // expression.
        doTrack(videoEndTracking.split("\\|"));
        videoEndTracking = null;
    }

    public final void trackVideoStart() {
        if (videoStartTracking == null) {
            return;
        }
        doTrack(videoStartTracking.split("\\|"));
        videoStartTracking = null;
    }

    private void doTrack(final String... urls) {
        // A single null field still arrives as a one-element array holding null, which the urls[0]
        // check catches.
        if (urls == null || urls.length == 0 || urls[0] == null) {
            return;
        }
        CoreUtils.volleyGetUrl(APCore.getContext(), d_2.a(urls[0],
                d_2.a(APCore.getContext(), null, pullConfig)), new a() {
            @Override
            public void before() {
            }

            @Override
            public void a(String s) {
            }

            @Override
            public void a(Object obj) {
            }

            @Override
            public void after() {
                LogUtils.i(TAG, "track: " + urls[0]);
                // The tail is re-fired from after() with the head dropped, so a list of three URLs
                // takes three requests in a row.
                if (urls.length > 1) {
                    String[] subArray = new String[urls.length - 1];
                    for (int i = 1; i < urls.length; i++) {
                        subArray[i - 1] = urls[i];
                    }
                    doTrack(subArray);
                }
            }
        });
    }
}

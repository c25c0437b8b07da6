/*
 * Receives the ad request result and reports either a parsed ad or a failure to ADListener. It
 * then asks for an lpID through CoreUtils.a under api_7005, sending the raw response together with
 * the ad data's out data. With delayParse the ad is parsed only after that request; otherwise it
 * is parsed before it. In both cases the lpID ends up on the AD.
 */
package com.ap.android.trunk.sdk.tick.sg;

import android.content.Context;

import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import org.json.JSONObject;

final class ADDataCallback implements e_2.b {
    final boolean delayParse;
    final Context context;
    final com.ap.android.trunk.sdk.tick.sg.a.d_2 adData;
    final ADListener listener;
    final String slotId;

    String adResponse;
    String lpId;
    ADLoader.AD ad;

    ADDataCallback(boolean delayParse, Context ctx, com.ap.android.trunk.sdk.tick.sg.a.d_2 data, ADListener l, String sId) {
        this.delayParse = delayParse;
        this.context = ctx;
        this.adData = data;
        this.listener = l;
        this.slotId = sId;
    }

    /**
     * Returns the built ad even when it fails isValid, after failure has been reported. A null ad
     * from an unparseable response also reports failure.
     */
    final ADLoader.AD parseAd(String aResponse, String lId) {
        ADLoader.AD newAd = new ADLoader.AD.Builder().build(aResponse, lId, adData);
        if (newAd != null && newAd.isValid()) {
            listener.success(slotId, null, newAd);
        } else {
            listener.failed(slotId, null, "parse ad failed");
        }
        return newAd;
    }

    @Override
    public void a() {
        listener.failed(slotId, null, "request failed");
    }

    @Override
    public void a(String ar) {
        // The response is kept for a delayed parse, which a failed lpID request also runs. Without
        // delayParse, the ad is parsed and reported now while lpId is still null, and onDataReady
        // attaches the lpID later.
        adResponse = ar;
        if (!delayParse) {
            ad = parseAd(adResponse, lpId);
        }

        JSONObject outData = adData.i;
        CoreUtils.a(context, "api_7005", true,
                CoreUtils.a(new String[]{"ad_data", "out_data"}, new Object[]{ar, outData}), new e$c(new e$d() {
            @Override
            public void a() {
                onDataReady();
            }

            @Override
            public void a(String adResponse, String lpID) {
                // The lpID request can send back a replacement response, and a delayed parse then
                // uses that one.
                ADDataCallback.this.adResponse = adResponse;
                try {
                    JSONObject lpInfo = new JSONObject(lpID);
                    // A body of {"lp_id":"123"} gives 123, and a body without the key gives an
                    // empty string. A non-JSON body throws and leaves lpId as it was.
                    lpId = lpInfo.optString("lp_id", "");
                    LogUtils.i("ADLoader", "lpID is: " + lpId);
                } catch (Exception ignore) {
                }
                onDataReady();
            }

            private void onDataReady() {
                if (delayParse) {
                    ad = parseAd(adResponse, lpId);
                } else {
                    if (ad != null) {
                        ad.setLPID(lpId);
                    }
                }
            }
        }));
    }
}

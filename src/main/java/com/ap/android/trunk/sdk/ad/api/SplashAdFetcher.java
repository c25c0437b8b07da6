/*
 * Sends one request to the ad API named by AdDebugConfig with the placement, platform and extra
 * info. Each response becomes a call on the Answer: onAd with the "data" object, or onNoAd with a
 * reason.
 */
package com.ap.android.trunk.sdk.ad.api;

import android.content.Context;

import com.ap.android.trunk.sdk.ad.utils.AdDebugConfig;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.MapUtils;
import com.ap.android.trunk.sdk.core.utils.RequestUtils;

import org.json.JSONObject;

/**
 * Asks the ad API that the ad config names for a platform's ad of one placement.
 */
public class SplashAdFetcher {

    public interface Answer {
        void onAd(JSONObject data);

        void onNoAd(String reason);
    }

    public static void fetch(Context context, String platform, String placement, String extraInfo, final Answer answer) {
        CoreUtils.sendRequest(context, AdDebugConfig.getInstance(context).getAdApi(), true,
                MapUtils.buildMap(new String[]{"placement_id", "platform", "extra_info"}, new Object[]{placement, platform, extraInfo}),
                new RequestUtils.ResultCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            // Only a code of 200 counts as an ad; any other code passes the
                            // server's "msg" on as the reason.
                            if (result.optInt("code") == 200) {
                                answer.onAd(result.getJSONObject("data"));
                            } else {
                                answer.onNoAd(result.optString("msg"));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON, or a 200 without a "data" object, ends here
                            // with the exception text; an exception thrown inside answer.onAd
                            // lands here as well.
                            answer.onNoAd(e.toString());
                        }
                    }

                    @Override
                    public void onError(String errMsg) {
                        // Transport errors reach the Answer the same way as an empty answer.
                        answer.onNoAd(errMsg);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}

/*
 * Loads one ad through a chain of callbacks. The c_2 lookup for the slot and placement leads to
 * the b lookup keyed by slot plus data.a, which leads to e_2.a with the resulting config. Its
 * result ADDataCallback turns into an AD. Each stage starts from the previous stage's success
 * callback, and each failure reports through ADListener.failed with a fixed message. AD keeps its
 * parsed fields and an ADEventTracking, while its lpID sits apart in a static map keyed by the
 * ad's uuid.
 */
package com.ap.android.trunk.sdk.tick.sg;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.ap.android.trunk.sdk.tick.sg.a.c_2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 广告加载,外部一般调用此类的
 * {@link #loadAD(Context, String, String, boolean, ADListener)}
 * 来获取SG广告，加载成功或失败后，会通过
 * {@link ADListener#success(String, String, AD)}
 * 和
 * {@link ADListener#failed(String, String, String)}
 * 两个方法来告知上层
 */
public final class ADLoader {

    /**
     * Every field is filled only in parse. After that, AD itself changes only through setLPID,
     * which writes to the shared lpMap rather than to the instance.
     */
    @Keep
    public static class AD implements Serializable {

        /**
         * Static, shared by all AD instances and keyed by uuid. The uuid is serialized but the map
         * is not, so a deserialized AD finds its lpID again only within the same process. No code
         * in this class removes entries.
         */
        private static final Map<String, String> lpMap = new HashMap<>();

        /**
         * This field is transient, so it is null after deserialization while the extracted string
         * fields remain.
         */
        private transient JSONObject rawADJsonObject;
        private ADEventTracking adEventTracking;
        private String imgUrl;
        private String title;
        private String description;
        private String videoUrl;
        private String downloadUrl;
        private String lpUrl;
        private String deeplinkUrl;

        /**
         * Random for each instance and used as the key into lpMap, so two parses of the same
         * response get separate lpID entries.
         */
        private String uuid;

        private AD() {
            uuid = UUID.randomUUID().toString();
        }

        public ADEventTracking getAdEventTracking() {
            return adEventTracking;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        /**
         * Getter of lpID.
         *
         * @return the string lpID, or null if none has been set
         */
        public String getLpID() {
            return lpMap.get(uuid);
        }

        public String getLpUrl() {
            return lpUrl;
        }

        public JSONObject getRawADJsonObject() {
            return rawADJsonObject;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public boolean hasDeeplink() {
            return !TextUtils.isEmpty(deeplinkUrl);
        }

        public boolean hasDownload() {
            return !TextUtils.isEmpty(downloadUrl);
        }

        public boolean isVideo() {
            return !TextUtils.isEmpty(getVideoUrl());
        }

        /**
         * Requires an image URL and no video URL, so ADDataCallback reports a video ad as a parse
         * failure. An ad with an image and an empty video_url passes; a non-empty video_url fails.
         */
        final boolean isValid() {
            return !TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(videoUrl);
        }

        /**
         * Null is ignored, so an earlier lpID is never cleared; an empty string is stored as
         * given.
         */
        protected void setLPID(String lpID) {
            if (lpID != null) {
                lpMap.put(uuid, lpID);
            }
        }

        public static final class Builder {
            /**
             * Returns null when parsing fails. Otherwise the lpID and the config used by tracking
             * requests are attached before the ad is returned.
             */
            public static AD build(String adString, String lpID, com.ap.android.trunk.sdk.tick.sg.a.b config) {
                AD ad = AD.parse(adString);
                if (ad != null) {
                    ad.setLPID(lpID);
                }
                if (ad != null && ad.getAdEventTracking() != null) {
                    ad.getAdEventTracking().pullConfig = config;
                }
                return ad;
            }
        }

        /**
         * Any exception, whether from a null or non-JSON string or from a missing required key,
         * makes the result null. A response without an adInfo object also gives null, without an
         * exception.
         */
        protected static final AD parse(String jsonString) {
            AD ad = null;

            try {
                JSONObject jo = new JSONObject(jsonString);
                JSONObject adInfo = jo.optJSONObject("adInfo");

                if (adInfo != null) {
                    ad = new AD();
                    ad.rawADJsonObject = jo;
                    // The get* reads are required: the first imglist entry, title, description,
                    // curl and iurl. Any of these missing aborts the whole parse.
                    ad.imgUrl = adInfo.getJSONArray("imglist").getString(0);
                    ad.title = adInfo.getString("title");
                    ad.description = adInfo.getString("description");
                    // For example, an empty description with the title Sale gives the description
                    // Sale.
                    if (TextUtils.isEmpty(ad.description)) {
                        ad.description = ad.title;
                    }

                    ad.adEventTracking = new ADEventTracking();

                    ad.adEventTracking.clickTracking = adInfo.getString("curl");
                    ad.adEventTracking.impressionTracking = adInfo.getString("iurl");

                    // The opt* reads are optional and give an empty string for a missing key
                    // instead of throwing.
                    ad.downloadUrl = adInfo.optString("durl");
                    ad.deeplinkUrl = adInfo.optString("deep_link");

                    String lp = adInfo.optString("landing_url");
                    String link = adInfo.optString("link");
                    // link wins whenever it is non-empty. An empty link with landing_url x gives
                    // lpUrl x.
                    if (!TextUtils.isEmpty(link)) {
                        ad.lpUrl = link;
                    } else {
                        ad.lpUrl = lp;
                    }

                    ad.adEventTracking.deeplinkTracking = adInfo.optString("dp_tracking_url");

                    // The four install-funnel URLs are required only for download ads; for those
                    // ads, a missing one aborts the parse.
                    if (!TextUtils.isEmpty(ad.downloadUrl)) {
                        ad.adEventTracking.downloadStartTracking = adInfo.getString("inst_downstart_url");
                        ad.adEventTracking.downloadSuccessTracking = adInfo.getString("inst_downsucc_url");
                        ad.adEventTracking.installStartTracking = adInfo.getString("inst_installstart_url");
                        ad.adEventTracking.installSuccessTracking = adInfo.getString("inst_installsucc_url");
                    }

                    ad.videoUrl = adInfo.optString("video_url");
                    // Video tracking strings are read only for video ads and otherwise stay null,
                    // which makes the video track methods return early.
                    if (!TextUtils.isEmpty(ad.videoUrl)) {
                        ad.adEventTracking.videoStartTracking = adInfo.optString("start_urls");
                        ad.adEventTracking.videoEndTracking = adInfo.optString("close_linear_urls");
                    }
                }
            } catch (Exception ignore) {
                // a malformed response yields no ad
                ad = null;
            }

            return ad;
        }

        @Override
        public String toString() {
            return "AD{" +
                    "rawADJsonObject=" + rawADJsonObject +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", title='" + title + '\'' +
                    ", description='" + description + '\'' +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", downloadUrl='" + downloadUrl + '\'' +
                    ", lpUrl='" + lpUrl + '\'' +
                    ", deeplinkUrl='" + deeplinkUrl + '\'' +
                    ", uuid='" + uuid + '\'' +
                    ", adEventTracking=" + adEventTracking +
                    '}';
        }
    }

    /**
     * @param ctx          used to obtain device info, etc.
     * @param slotID       slot id, passed back through the ADListener callbacks
     * @param placementID  placement id
     * @param delayParse   if true, the ad is parsed only after the lpID request finished, so the AD
     *                     handed to the listener already carries its lpID; if false, the ad is parsed
     *                     right away and its lpID is set later
     * @param adLdListener callback for the result
     */
    @Keep
    public static void loadAD(final Context ctx,
                              final String slotID,
                              final String placementID,
                              final boolean delayParse,
                              final ADListener adLdListener) {

        // A null among these stops the load with a failure report that echoes the given slot and
        // placement IDs.
        if (ctx == null || slotID == null || placementID == null) {
            adLdListener.failed(slotID, placementID, "the vlaue of context or slotID or placementID is null");
            return;
        }

        new com.ap.android.trunk.sdk.tick.sg.a.a.c_2(ctx, slotID, placementID).a(
                new com.ap.android.trunk.sdk.tick.sg.a.a.a.b() {

                    @Override
                    public void a(com.ap.android.trunk.sdk.tick.sg.a.b adData) {
                        final com.ap.android.trunk.sdk.tick.sg.a.d_2 data = (com.ap.android.trunk.sdk.tick.sg.a.d_2) adData;
                        if (adLdListener != null) {
                            // data.a goes to onRealPlacementID and is also appended to slotID to
                            // key the next lookup: slotID s1 and data.a p9 give s1p9.
                            adLdListener.onRealPlacementID(data.a);
                        }
                        new com.ap.android.trunk.sdk.tick.sg.a.a.b(ctx, slotID + data.a, true, data).a(false,
                                new com.ap.android.trunk.sdk.tick.sg.a.a.b.b_2() {

                                    @Override
                                    public void a(c_2 config) {
                                        // ADDataCallback gets the original slotID rather than the
                                        // concatenated key, so listener reports carry the caller's
                                        // slot.
                                        e_2.a(ctx, data, config,
                                                new ADDataCallback(delayParse, ctx, data, adLdListener, slotID));
                                    }

                                    @Override
                                    public void a() {
                                        // Failures at this stage and the earlier one report a null
                                        // placementID.
                                        adLdListener.failed(slotID, null, "no sgsdk config found");
                                    }
                                });
                    }

                    @Override
                    public void a() {
                        adLdListener.failed(slotID, null, "no spull config found");
                    }
                });
    }
}

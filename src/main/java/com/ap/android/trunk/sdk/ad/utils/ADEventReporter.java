/*
 * Sends ad event reports to the backend through CoreUtils.sendRequest, with one payload shape per
 * endpoint. Per-platform events go to api_1003 as a flat map of slot, placement, event value,
 * platform, timestamp and request ID, and the tick request event is a fixed-platform shortcut into
 * that path. Skip events go to api_51003 as a one-element list of event records. Both paths ignore
 * the success response and only log failures, so callers get no result back.
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.content.Context;
import android.support.annotation.Keep;

import com.ap.android.trunk.sdk.ad.APBaseAD;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.MapUtils;
import com.ap.android.trunk.sdk.core.utils.RequestUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class ADEventReporter {
    @Keep
    public static void reportTickRequestEvent(String slotID, String placementID, String requestID) {
        // Fixes the platform to "tick" and the event to AD_EVENT_REQUEST, so only the three IDs
        // vary.
        reportIndividualPlatformEvent("tick", slotID, placementID, APBaseAD.AdEventType.AD_EVENT_REQUEST, requestID);
    }

    public static void reportIndividualPlatformEvent(String platform, String slotID, String placementID, APBaseAD.AdEventType event, String requestID) {
        LogUtils.i("reportEvent", "[reportIndividualPlatformEvent] platform: " + platform + ", event: " + event + ", slotID: " + slotID + ", placementID: " + placementID + ", requestID:" + requestID);
        // params and values are paired by index for MapUtils.buildMap, so a new field must go into
        // both arrays at the same position; the timestamp is sent as a millisecond string.
        String[] params = new String[]{"slot_id", "placement_id", "event", "platform", "timestamp", "request_id"};
        Object[] values = new Object[]{slotID, placementID, event.getValue(), platform, "" + System.currentTimeMillis(), requestID};
        CoreUtils.sendRequest(APCore.getContext(), "api_1003", true, MapUtils.buildMap(params, values), new RequestUtils.ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(String errMsg) {
                LogUtils.i("reportEvent", "[reportEvent] ad event report failed, " + errMsg);
            }

            @Override
            public void onStart() {
            }


            @Override
            public void onFinish() {
            }
        });
    }


    public static void reportSkipAdEvent(Context context, String slotID) {
        // Each call generates a fresh random UUID as the record's serial_id, independent of any ad
        // request ID.
        String requestID = UUID.randomUUID().toString();
        try {
            long timestamp = System.currentTimeMillis();
            JSONObject payload = new JSONObject();
            payload.put("slot_id", slotID);
            List<Map<String, Object>> eventList = new ArrayList<>();
            Map<String, Object> event = new HashMap<>();
            event.put("serial_id", requestID);// 唯一ID
            // Unlike the per-platform report, this record uses a fixed event code, nests the slot
            // inside a JSON payload and keeps the timestamp as a long.
            event.put("event_id", "44003");
            event.put("payload", payload);
            event.put("timestamp", timestamp);// 毫秒
            eventList.add(event);

            CoreUtils.sendRequest(context, "api_51003", true, MapUtils.buildMap(new String[]{"event"}, new Object[]{eventList}), new RequestUtils.ResultCallback<String>() {

                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onError(String errMsg) {
                    LogUtils.i("reportEvent", "[reportEvent] skip ad event report failed, " + errMsg);
                }

                @Override
                public void onStart() {
                }


                @Override
                public void onFinish() {
                }
            });
        } catch (Exception e) {
            // Exceptions from building the JSON payload or starting the request are logged here
            // instead of reaching the caller.
            LogUtils.i("reportEvent", "[reportEvent] skip ad event report error, " + e);
        }

    }
}

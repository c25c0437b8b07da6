package com.ap.android.trunk.sdk.ad.utils;

import android.content.Context;

import org.json.JSONObject;

public class SlotUtils {

    /**
     * Whether the slot's config asks for the ad's own click behaviour ("default_click": 1).
     */
    public static boolean isDefaultClickSlot(Context context, String slotID) {
        JSONObject slot = AdDebugConfig.getSlotConfig(context, slotID);
        return slot != null && slot.optInt("default_click") == 1;
    }
}

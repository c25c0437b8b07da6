package com.ap.android.trunk.sdk.tick.sg;

import android.support.annotation.Keep;

/**
 * 广告的回调接口
 */
@Keep
public interface ADListener {
    /**
     * 拿到了可以替换的广位 Placement ID
     *
     * @param realLPID 新的可以替换的广位 Placement ID
     */
    void onRealPlacementID(String realLPID);

    /**
     * 请求广告失败
     *
     * @param slotID      请求广告是引入方传过来的广位 Slot ID
     * @param placementID 成功请求到的广位 Placement ID
     * @param errorMsg    请求失败的错误消息
     */
    void failed(String slotID, String placementID, String errorMsg);

    /**
     * 广告请求成功
     *
     * @param slotID      请求广告是引入方传过来的广位 Slot ID
     * @param placementID 成功请求到的广位 Placement ID
     * @param ad          广告实例
     */
    void success(String slotID, String placementID, ADLoader.AD ad);
}

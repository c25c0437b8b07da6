package com.alibaba.baichuan.android.trade.callback;

/**
 * Stand-in for Alibaba's trade SDK (not served): the result of its init.
 */
public interface AlibcTradeInitCallback {
    void onFailure(int code, String message);

    void onSuccess();
}

/*
 * Receives the outcome of one track upload and keeps the batch of records that was sent. A
 * response whose code field is 200 finishes the batch. A transport failure, any other code or a
 * non-JSON body starts a ResaveTask that writes the same records back to the store.
 */
package com.ap.android.trunk.sdk.core.track;

import com.ap.android.trunk.sdk.core.utils.AsyncUtils;
import com.ap.android.trunk.sdk.core.utils.JsonUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.NetUtils.ResultCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ReportCallback implements ResultCallback {

    /**
     * The records removed from the store for this upload; ResaveTask reads them from here.
     */
    final List records;
    final TrackConfig config;

    private void onReportFailed(String msg) {
        LogUtils.i("APTrack","track report failed:" + msg);
        AsyncUtils.execute(new ResaveTask(this), new Void[0]);
    }

    ReportCallback(ReportTask task, List records, TrackConfig config) {
        this.records = records;
        this.config = config;
    }

    @Override
    public void onSuccess(Object o) {
        String json = (String) o;
        parseResponse(json);
    }

    public void parseResponse(String json) {
        try {
            JSONObject response = new JSONObject(json);
            int code = JsonUtils.getInt(response, "code");
            // Example: {"code":500}, or a plain-text body such as OK, both lead to resaving.
            if (code == 200) {  // 确保上报成功，否则resave
                LogUtils.i("APTrack","report success.");
            } else {
                onReportFailed("server response code not equal 200");
            }
        } catch (JSONException e) {
            onReportFailed("server response msg not json format");
        }
    }

    @Override
    public void onFailure(String msg) {
        onReportFailed(msg);
    }

    /**
     * The next report is scheduled when the request starts, so the timer keeps running whether the
     * upload later succeeds or fails.
     */
    @Override
    public void onStart() {
        // 定时触发上报逻辑
        APTrack.handler.sendEmptyMessageDelayed(APTrack.ReportHandler.MSG_REPORT_KEY, config.getReportInterval() * 1000);
    }

    @Override
    public void onFinish() {
    }

}

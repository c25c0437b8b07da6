/*
 * Drains the local track store off the main thread and uploads its records as one batch to
 * reportUrl. doInBackground loads the store and then clears it. onPostExecute, on the main thread,
 * either reschedules the timer when nothing was stored, or builds the request body and hands the
 * records to a ReportCallback that restores them if the upload fails.
 */
package com.ap.android.trunk.sdk.core.track;

import android.os.AsyncTask;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportTask extends AsyncTask<Void, Void, List<Tracker.TrackRecord>> {

    final String reportUrl;

    ReportTask(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    @Override
    protected List<Tracker.TrackRecord> doInBackground(Void... params) {
        List<Tracker.TrackRecord> previousData = Tracker.TrackStore.loadRecords(APCore.getContext());
        // Clearing right after loading lets events saved during the upload go into an empty store;
        // the loaded records live on only in this task and its callback.
        Tracker.TrackStore.clearRecords(APCore.getContext());
        return previousData;
    }


    @Override
    protected void onPostExecute(List<Tracker.TrackRecord> records) {
        super.onPostExecute(records);
        TrackConfig config = TrackConfig.getInstance(APCore.getContext());

        if (records == null || records.size() == 0) {  // 没有需要上报的数据
            LogUtils.i("APTrack","no data need to be reported,finish");
            // With nothing to send no request is made, so the timer is rescheduled here; otherwise
            // ReportCallback.onStart does it.
            APTrack.handler.sendEmptyMessageDelayed(APTrack.ReportHandler.MSG_REPORT_KEY, config.getReportInterval() * 1000);// 定时触发上报逻辑
            LogUtils.i("APTrack","track interval：" + config.getReportInterval());
            return;
        }

        LogUtils.i("APTrack","waiting to be reported data size: " + records.size());

        List<Map<String,Object>> trackings = new ArrayList<>();
        for (Tracker.TrackRecord record : records) {
            Map<String,Object> item = new HashMap<>();

            item.put("type",record.getType());
            item.put("code",record.getCode());
            item.put("ts",record.getTimestamp());

            try {
                // Each entry becomes {type, code, ts, payload:{tag:"", msg:"", info:<stored
                // JSON>}}; a stored payload that is not valid JSON leaves the entry without a
                // payload key, but the entry is still sent.
                Map<String,Object> payload = MapUtils.buildMap(new String[]{"tag","msg","info"},new Object[]{"","",new JSONObject(record.getPayload())});
                item.put("payload", payload);
            } catch (JSONException e) {
                LogUtils.w("APTrack","",e);
            }

            trackings.add(item);
        }

        Map<String,Object> data = new HashMap<>();
        data.put("trackings", trackings);

        CoreUtils.sendRequest(APCore.getContext(), reportUrl, true, data, new ReportCallback(this,records,config));
    }
}

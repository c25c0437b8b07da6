/*
 * Writes the records of a failed upload back to the track store on a background thread, so that
 * the next report cycle sends them again.
 */
package com.ap.android.trunk.sdk.core.track;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

class ResaveTask extends AsyncTask<Void, Void, Integer> {

    final ReportCallback reportCallback;

    ResaveTask(ReportCallback callback) {
        reportCallback = callback;
    }

    @Override
    @SuppressLint("WrongThread")
    protected Integer doInBackground(Void... params) {
        LogUtils.i("APTrack","resave report failed track data: " + reportCallback.records.size());
        Tracker.TrackStore.saveRecords(APCore.getContext(), reportCallback.records);
        // This count is read back from the store after saving, not taken from the batch.
        LogUtils.i("APTrack","data need to be reported after resave: " + Tracker.TrackStore.loadRecords(APCore.getContext()).size());
        return 1;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
    }
}

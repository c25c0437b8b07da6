/*
 * Collects analytics events into a local store and uploads them on a repeating timer. trackEvent
 * filters each event and appends it as a Tracker.TrackRecord on a background task. Once the module
 * config is fetched and enabled, stuffAfterConfigFetched starts Tracker and posts the first report
 * message to the static ReportHandler. Each report message runs a ReportTask, which drains the
 * store and sends a batch; the next message is posted from ReportTask or ReportCallback, so the
 * timer keeps itself going. initModule replaces the single module instance and cancels any pending
 * report message.
 */
package com.ap.android.trunk.sdk.core.track;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.APFuncModule;
import com.ap.android.trunk.sdk.core.utils.AsyncUtils;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class APTrack extends APFuncModule {

    /**
     * Wall-clock time of the last accepted initModule call, used to drop repeated calls that come
     * within one second.
     */
    private static long lastInitTime;
    /**
     * Created when the class initializes and bound to the main looper, so APCore must already have
     * a context by then, and report messages are handled on the main thread.
     */
    static ReportHandler handler = new ReportHandler();
    private static APTrack instance;

    public APTrack(Context context) {
        super(context, "", "", false);
    }

    static void unregisterPreviousReceiver() {
        report();
    }

    private static void report() {
        LogUtils.i("APTrack","reporting...");
        String reportUrl = TrackConfig.getInstance(APCore.getContext()).getReportUrl();
        AsyncUtils.execute(new ReportTask(reportUrl), new Void[0]);
    }


    @Override
    protected String getModuleConfigType() {
        return "TrackingConfig";
    }

    @Override
    protected void stuffInConstructor() {
    }

    @Override
    protected void stuffAfterConfigFetched() {

        LogUtils.v("APTrack","stuffAfterConfigFetched() : " + APCore.getContext());

        TrackConfig config = TrackConfig.getInstance(APCore.getContext());
        // A missing or disabled tracking config leaves the timer unstarted, so stored records are
        // not uploaded.
        if (!config.isNotEmpty() || !config.isEnabled()) {
            return;
        }

        // The cast requires APCore's context to be the Application object.
        Tracker.start((Application) APCore.getContext(), config);

        // 定时触发上报逻辑
        handler.sendEmptyMessageDelayed(ReportHandler.MSG_REPORT_KEY, config.getReportInterval() * 1000);
    }


    @Override
    protected void activityOnResume(Activity activity) {

    }

    @Override
    protected void activityOnPause(Activity activity) {

    }

    /**
     * 保存埋点数据
     *
     * @param context   上下文
     * @param eventName 统计类型： track/error
     * @param eventCode 统计错误码
     * @param eventMap  额外信息
     * @param timeStamp 时间点
     */
    public static void trackEvent(final Context context, final String eventName, final int  eventCode, final Map<String, Object> eventMap, final long timeStamp) {
        if (context == null) {
            return;
        }
        // Events named try/catch are dropped before anything is logged or stored.
        if (eventName.equals("try/catch")) {
            return;
        }
        LogUtils.i("APTrack","track data:" + eventName + "," + eventCode + "," + timeStamp);
        TrackConfig config = TrackConfig.getInstance(context);
        final int maxCount;
        if (config.isNotEmpty()) {
            maxCount = config.getMaxCount();
        } else {
            // Without a loaded config the store is capped at 50 records.
            maxCount = 50;
        }
        AsyncUtils.execute(new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                List<Tracker.TrackRecord> previousData;
                try {
                    previousData = Tracker.TrackStore.loadRecords(context);
                } catch (Exception e) {
                    LogUtils.w("APTrack","",e);
                    previousData = null;
                }
                int previousDataSize = previousData != null ? previousData.size() : 0;
                // Example: with maxCount 50 and 50 records already stored, the new event is
                // discarded rather than replacing an older one.
                if (previousDataSize >= maxCount) {
                    LogUtils.i("APTrack","saved track data size exceeds the limited size, ignore it.");
                    return null;
                }
                boolean canCarry;
                // Filter codes act as an allow list: with codes [1001, 1002], an event with code
                // 1003 is rejected, while a null or empty list lets every code through.
                List<Integer> conditions = config.getFilterCodes();
                if (conditions == null || conditions.size() == 0) {  //参数为空，默认不过滤
                    canCarry = true;
                } else
                if (!conditions.contains(eventCode)) {  //白名单机制，指定error，才上传！！！
                    canCarry = false;
                } else {
                    canCarry = true;
                }
                if (!canCarry) {
                    LogUtils.i("APTrack","this track data was rejected to be reported, ignore it.");
                } else {
                    Tracker.TrackRecord record = new Tracker.TrackRecord();
                    record.setTimestamp(String.valueOf(timeStamp));
                    record.setType(eventName);
                    record.setCode(String.valueOf(eventCode));

                    // The base payload fields are added first, so an eventMap key such as token
                    // overrides the value read from APCore.
                    Map<String, Object> data = CoreUtils.buildMap(new String[]{"appid", "channel", "token"}, new Object[]{APCore.getAppId(), APCore.getChannelId(), APCore.getToken()});
                    if (eventMap != null && !eventMap.isEmpty()) {
                        data.putAll(eventMap);
                    }
                    JSONObject payload = new JSONObject(data);
                    record.setPayload(payload.toString());
                    Tracker.TrackStore.saveRecord(context, record);

                    LogUtils.i("APTrack","track data save complete.");
                }
                return null;
            }

        }, new Void[]{});
    }

    // 开启模块
    public static void initModule(Context context) {
        long currentTime = System.currentTimeMillis();
        // Example: after an accepted call at 5000 ms, a call at 5800 ms is ignored and one at 6200
        // ms proceeds; a call made after the clock moved backwards also proceeds.
        if (currentTime >= APTrack.lastInitTime && currentTime - APTrack.lastInitTime <= 1000) {
            LogUtils.v("APTrack","APTrack module init frequently in a very short period, ignore ...");
            return;
        }
        lastInitTime = currentTime;
        if (instance != null) {
            // Removing the pending message keeps the previous instance's timer from running
            // alongside a new one.
            handler.removeMessages(ReportHandler.MSG_REPORT_KEY);
            instance = null;
        }

        instance = new APTrack(context);
    }

    static class ReportHandler extends Handler {

        static final int MSG_REPORT_KEY = 101;

        public ReportHandler() {
            super(APCore.getContext().getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored; a report error is only logged, so it cannot escape
            // the main-thread handler.
            if (msg.what == MSG_REPORT_KEY) {
                // 提交
                LogUtils.v("APTrack","receive report msg, start report now.");
                try {
                    unregisterPreviousReceiver();
                } catch (Exception e) {
                    LogUtils.w("APTrack","",e);
                }
            }
        }
    }


}

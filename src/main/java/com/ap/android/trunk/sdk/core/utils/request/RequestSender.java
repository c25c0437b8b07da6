/*
 * Builds a JSON body on the caller's thread, runs the HTTP exchange on a pooled background thread,
 * and posts the outcome to the main thread. request returns the body text or throws a
 * message-carrying exception; send turns that into onSuccess or onError, followed by onFinish.
 */
package com.ap.android.trunk.sdk.core.utils.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.LogUtils;
import com.ap.android.trunk.sdk.core.utils.Tools;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one request to the ad server on a background thread and answers on the main thread. The
 * body is JSON: the given params plus the app id, channel id, token and session of this run.
 */
public class RequestSender {
    /**
     * A cached pool starts a new thread whenever none is idle, so concurrent sends do not wait for
     * each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param post true posts the JSON body; false sends a plain GET.
     */
    public static void send(Context context, final String url, final boolean post, final Map<String, ?> params, final ResultCallback callback) {
        // The body is built before the hand-off, so the token and session read here are the ones
        // current when send was called.
        final JSONObject body = new JSONObject();
        try {
            body.put("app_id", APCore.getAppId());
            body.put("channel_id", APCore.getChannelId());
            body.put("token", APCore.getToken());
            body.put("session_id", APCore.getSessionId());
            body.put("sdk_version", APCore.getSdkVersion());
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    // Params are put after the fixed fields, so a param named token or app_id
                    // replaces the SDK's value; wrap turns maps and collections into nested JSON.
                    body.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                }
            }
        } catch (Exception e) {
            // A failure mid-build is only logged, and the request still goes out with the fields
            // put so far.
            LogUtils.w("RequestSender", e.toString());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                String error = null;
                try {
                    // For a GET the body, params included, is not sent at all.
                    result = request(url, post ? body.toString() : null);
                } catch (Exception e) {
                    error = e.getMessage();
                }
                final String finalResult = result;
                final String finalError = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        // A null error message selects onSuccess, so onError is taken only when
                        // the caught exception carries text.
                        if (finalError == null) {
                            callback.onSuccess(finalResult);
                        } else {
                            callback.onError(finalError);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    /**
     * Returns the response text; an unreachable server fails with a "NetworkError" message, an
     * answer other than 200 with an "HttpError" one.
     */
    private static String request(String url, String body) throws Exception {
        HttpURLConnection connection;
        int code;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Timeouts are 5 s to connect and 10 s between reads; hitting either surfaces as a
            // NetworkError.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            // getResponseCode performs the exchange, so a GET without a body is sent here too.
            code = connection.getResponseCode();
        } catch (Exception e) {
            throw new Exception("NetworkError: " + e);
        }
        // Only 200 passes; a 204 answer, for example, fails as "HttpError: 204".
        if (code != 200) {
            connection.disconnect();
            throw new Exception("HttpError: " + code);
        }
        try (InputStream in = connection.getInputStream()) {
            return Tools.read(in);
        } finally {
            connection.disconnect();
        }
    }
}

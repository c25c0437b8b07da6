/*
 * Sends form-encoded POST requests to the API server on a shared thread pool and delivers the
 * results as Messages to the caller's Handler. send copies the params, adds the stored user's id,
 * builds the URL and, on a worker thread, posts the request and collects every resulting Message
 * before sending them in order. requestParsed turns the JSON into beans or screen messages through
 * parse, while requestJson passes the raw object on. Any exception along the way becomes a single
 * REQUEST_FAILED message.
 */
package com.dorrivik.dmhw.network;

import android.os.Handler;
import android.os.Message;

import com.ap.android.trunk.sdk.core.utils.Tools;
import com.dorrivik.dmhw.MyApplication;
import com.dorrivik.dmhw.bean.DefineSelfDetailTop;
import com.dorrivik.dmhw.bean.DefinedDmjData;
import com.dorrivik.dmhw.bean.UserInfo;
import com.dorrivik.dmhw.data.AppPreferences;
import com.dorrivik.dmhw.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts a request to the app's API server (the manifest setting api_server) on a background
 * thread, with the signed-in user's id, and hands the reply to the screen's handler as a Message
 * whose "what" is the request's id. A reply that cannot be had comes as REQUEST_FAILED.
 */
public class HttpManager {
    private static final HttpManager instance = new HttpManager();
    /**
     * A cached pool runs each request on a new or idle thread, so requests overlap and their
     * replies can arrive in any order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static HttpManager getInstance() {
        return instance;
    }

    /**
     * The reply parsed by request name: goods lists, a list's head or the user (an error reply as
     * REQUEST_FAILED) as beans; the SMS requests as the messages the screen shows (SHOW_MESSAGE,
     * RESET_CODE, USER_UPLOAD_URL); any other request as its JSON.
     */
    public void requestParsed(Handler handler, Map<String, String> params, String name, String path) {
        send(handler, params, name, path, true);
    }

    /**
     * The reply as its JSON object.
     */
    public void requestJson(Handler handler, Map<String, String> params, String name, String path) {
        send(handler, params, name, path, false);
    }

    private void send(final Handler handler, Map<String, String> params, final String name, String path, final boolean parse) {
        // Copying lets the caller clear or refill its map right after the call, as BaseActivity
        // does, without changing what is sent.
        final Map<String, String> form = new HashMap<>(params);
        UserInfo user = AppPreferences.getUserInfo();
        // A userid already present in the params wins. With nobody signed in, no userid is sent.
        if (user != null && !form.containsKey("userid")) {
            form.put("userid", user.getUserid());
        }
        final String url = CommonUtils.getMetaData(MyApplication.getContext(), "api_server") + path;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Replies are collected so that one request can yield several messages, which are
                // sent in the order they were added.
                List<Message> replies = new ArrayList<>();
                try {
                    JSONObject reply = new JSONObject(post(url, form));
                    if (parse) {
                        parse(handler, name, reply, replies);
                    } else {
                        replies.add(Message.obtain(handler, ApiConstants.getMessageId(name), reply));
                    }
                } catch (Exception e) {
                    // A network error, a non-200 status or bad JSON all land here. The text is the
                    // name plus the exception, e.g. "GetUserInfo:
                    // java.net.SocketTimeoutException".
                    replies.add(Message.obtain(handler, ApiConstants.REQUEST_FAILED, name + ": " + e));
                }
                for (Message message : replies) {
                    handler.sendMessage(message);
                }
            }
        });
    }

    private static void parse(Handler handler, String name, JSONObject reply, List<Message> replies) {
        // An unknown name gives id 0, so in the default case its reply arrives with what 0.
        int id = ApiConstants.getMessageId(name);
        JSONObject data = reply.optJSONObject("data");
        switch (name) {
            case "DefinedForDmj":
            case "DefineSelfDetailList":
                ArrayList<DefinedDmjData> list = new ArrayList<>();
                // Here data is read as an array. A missing or non-array data gives an empty list
                // rather than a failure.
                JSONArray array = reply.optJSONArray("data");
                for (int i = 0; array != null && i < array.length(); i++) {
                    // A non-object element makes the constructor throw, which turns the whole
                    // request into REQUEST_FAILED.
                    list.add(new DefinedDmjData(array.optJSONObject(i)));
                }
                replies.add(Message.obtain(handler, id, list));
                break;
            case "DefineSelfDetail":
                // A missing data object gives a head whose getters return empty strings and a null
                // goods count.
                replies.add(Message.obtain(handler, id, new DefineSelfDetailTop(data == null ? new JSONObject() : data)));
                break;
            case "GetUserInfo":
                // An error reply (an unknown user) is no user: it comes as a failed request.
                if (!reply.optString("code").equals("200")) {
                    // optString turns a numeric code into text, so 200 and "200" both count as
                    // success.
                    replies.add(Message.obtain(handler, ApiConstants.REQUEST_FAILED, name + ": " + reply.optString("msg")));
                } else {
                    replies.add(Message.obtain(handler, id, new UserInfo(data == null ? new JSONObject() : data)));
                }
                break;
            case "RegisterCode":
            case "GetUserUploadUrl":
                // One reply can yield up to three messages, in this order: url, msg, reset. Both
                // request names use the USER_UPLOAD_URL id, and a reply with none of these fields
                // yields no message at all.
                if (!reply.optString("url").isEmpty()) {
                    replies.add(Message.obtain(handler, ApiConstants.USER_UPLOAD_URL, reply.optString("url")));
                }
                if (!reply.optString("msg").isEmpty()) {
                    replies.add(Message.obtain(handler, ApiConstants.SHOW_MESSAGE, reply.optString("msg")));
                }
                if (reply.optBoolean("reset")) {
                    replies.add(Message.obtain(handler, ApiConstants.RESET_CODE));
                }
                break;
            default:
                replies.add(Message.obtain(handler, id, reply));
        }
    }

    private static String post(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            // The separator goes only between pairs, so an empty form sends an empty body.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // A connect timeout or read timeout throws, and the caller receives it as
            // REQUEST_FAILED.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Every status other than 200, including other 2xx codes, fails before the body is
            // read.
            if (connection.getResponseCode() != 200) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return Tools.read(in);
            }
        } finally {
            // Runs both after the body is returned and when anything above throws.
            connection.disconnect();
        }
    }
}

/*
 * Persists the pending downloads as one JSON array string under the key "items" in a private
 * preferences file. Each change reads the whole list, edits it in memory and writes the whole
 * array back, so add and remove always start from the stored state rather than a cached copy.
 */
package com.ap.android.trunk.sdk.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads waiting for their install, kept across restarts.
 */
public class DownloadItemStore {
    private static final String KEY = "items";
    private final SharedPreferences prefs;

    private DownloadItemStore(Context context) {
        prefs = context.getSharedPreferences("ap_downloads", Context.MODE_PRIVATE);
    }

    /**
     * Null while the SDK has no context.
     */
    public static DownloadItemStore getInstance() {
        // Builds a new store over the same preferences file on each call.
        Context context = APCore.getAppContext();
        return context == null ? null : new DownloadItemStore(context);
    }

    public synchronized List<DownloadItem> getAllItems() {
        List<DownloadItem> items = new ArrayList<>();
        try {
            // An absent key reads as "[]", giving an empty list; on a parse error the items read
            // so far are returned and the error is logged.
            JSONArray array = new JSONArray(prefs.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                items.add(DownloadItem.fromJson(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            LogUtils.w("DownloadItemStore", e.toString());
        }
        return items;
    }

    public synchronized List<DownloadItem> findByPackage(String packageName) {
        List<DownloadItem> found = new ArrayList<>();
        for (DownloadItem item : getAllItems()) {
            if (item.getPackageName().equals(packageName)) {
                found.add(item);
            }
        }
        return found;
    }

    public synchronized void add(DownloadItem item) {
        List<DownloadItem> items = getAllItems();
        items.add(item);
        save(items);
    }

    public synchronized void remove(DownloadItem item) {
        List<DownloadItem> items = getAllItems();
        for (int i = items.size() - 1; i >= 0; i--) {
            // An item matches only on both request id and file path, and every match is removed;
            // walking from the end keeps the indices of the unvisited items valid.
            if (items.get(i).getRequestId().equals(item.getRequestId()) && items.get(i).getFilePath().equals(item.getFilePath())) {
                items.remove(i);
            }
        }
        save(items);
    }

    private void save(List<DownloadItem> items) {
        JSONArray array = new JSONArray();
        try {
            // An item whose conversion fails ends the loop, and the items converted before it are
            // still written.
            for (DownloadItem item : items) {
                array.put(item.toJson());
            }
        } catch (Exception e) {
            LogUtils.w("DownloadItemStore", e.toString());
        }
        // commit writes synchronously before save returns.
        prefs.edit().putString(KEY, array.toString()).commit();
    }
}

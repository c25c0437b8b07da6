package com.dorrivik.dmhw.data;

import android.os.Environment;

import com.dorrivik.dmhw.AppConfig;

import java.io.File;

/**
 * Where the app keeps its files on shared storage.
 */
public class StorageLocator {

    /**
     * The stored screen-ad image (which may not exist yet), or null while shared storage is not
     * mounted.
     */
    public File getScreenAdFile() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return new File(AppConfig.storagePath, "screen_ad.jpg");
    }
}

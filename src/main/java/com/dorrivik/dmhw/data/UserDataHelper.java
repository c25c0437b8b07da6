package com.dorrivik.dmhw.data;

import com.dorrivik.dmhw.AppConfig;

import java.io.File;

/**
 * Prepares the folder where the user's files are kept.
 */
public class UserDataHelper {

    public UserDataHelper() {
        new File(AppConfig.storagePath).mkdirs();
    }
}

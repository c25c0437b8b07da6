package com.ap.android.trunk.sdk.core.utils;

import android.content.Context;

import com.ap.android.trunk.sdk.core.others.ThirdParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Asset helpers, and where the developer settings for third-party SDKs are handed in (no
 * third-party SDK in this code reads them).
 */
public class Tools {

    public static boolean exists(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The asset's text in UTF-8, or an empty string when it cannot be read.
     */
    public static String readAssetsFile(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return read(in);
        } catch (Exception e) {
            LogUtils.w("Tools", "read asset " + assetName + " failed: " + e);
            return "";
        }
    }

    /**
     * The rest of a stream as UTF-8 text.
     */
    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static HashMap<String, String> getAssetsPropConfig(Context context, String assetName) {
        HashMap<String, String> map = new HashMap<>();
        try (InputStream in = context.getAssets().open(assetName)) {
            Properties properties = new Properties();
            properties.load(in);
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            LogUtils.i("Tools", "no " + assetName);
        }
        return map;
    }

    public static void setDevInfo(ThirdParams params) {
    }
}

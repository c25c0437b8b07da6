/*
 * Wraps the JSON of one ad served by the SDK's own server and reports its life to an
 * AppicplaySplashListener. Each instance registers itself under a random request id at
 * construction. That id travels with a click's APK download through DownloadService, which later
 * looks the instance up by it to call onInstallComplete. Image and material downloads run on a
 * background thread and hand their bitmap back on the main thread. Clicks either start the
 * download or open a deeplink or landing page.
 */
package com.ap.android.trunk.sdk.ad.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ap.android.trunk.sdk.ad.service.DownloadService;
import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.CoreUtils;
import com.ap.android.trunk.sdk.core.utils.LogUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * An ad from the SDK's own server: its material, its image or material download, its clicks (the
 * landing page, or the APK download when the ad carries one) and the install that follows a
 * download. Ads are kept by request id so the install receiver finds the ad it finishes.
 */
public class InstallCallbackHandler {

    public enum SplashClickAction {
        DEFAULT, JUMP_LP, NOT_CLICK
    }

    public enum SplashClickType {
        CLICK, CLICK_BY_MISTAKE
    }

    /**
     * Static registry shared by every ad; entries are added in the constructor and looked up by
     * findByRequestId, under a lock on the map itself.
     */
    private static final Map<String, InstallCallbackHandler> byRequestId = new HashMap<>();

    protected final JSONObject data;
    protected final AppicplaySplashListener listener;
    /**
     * Unique per instance; it is the key in the registry and the request id stored with the
     * download.
     */
    private final String requestId = UUID.randomUUID().toString();
    /**
     * Posts download results back to the main thread, so listener callbacks and the bitmap field
     * are touched there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private String deeplinkUrl;
    /**
     * Set by markImpression; decides whether a later click counts as CLICK or CLICK_BY_MISTAKE.
     */
    private boolean impressed;
    private SplashClickType clickType = SplashClickType.CLICK;

    public InstallCallbackHandler(JSONObject data, AppicplaySplashListener listener) {
        this.data = data;
        this.listener = listener;
        synchronized (byRequestId) {
            byRequestId.put(requestId, this);
        }
    }

    public static InstallCallbackHandler findByRequestId(String requestId) {
        synchronized (byRequestId) {
            return byRequestId.get(requestId);
        }
    }

    public String getImageUrl() {
        return data.optString("image_url");
    }

    public String getMaterialUrl() {
        return data.optString("material_url");
    }

    public String getMaterialTitle() {
        return data.optString("title");
    }

    public String getMaterialDesc() {
        return data.optString("desc");
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public SplashClickType getClickType() {
        return clickType;
    }

    public void markImpression() {
        impressed = true;
    }

    public void loadImage(Context context) {
        download(context, getImageUrl(), false);
    }

    public void loadMaterial(Context context) {
        download(context, getMaterialUrl(), true);
    }

    private void download(final Context context, final String url, final boolean material) {
        // A fresh single-thread executor per download keeps the network read off the caller's
        // thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try (InputStream in = new URL(absoluteUrl(context, url)).openStream()) {
                    // decodeStream returns null for data that is not an image, which takes the
                    // same failure path as a network error.
                    loaded = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    LogUtils.w("InstallCallbackHandler", "download " + url + " failed: " + e);
                }
                final Bitmap result = loaded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned even when null, so a failed download clears any earlier bitmap.
                        bitmap = result;
                        if (result != null) {
                            listener.onAdLoaded(InstallCallbackHandler.this, result);
                        } else if (material) {
                            listener.onMaterialLoadFailed(InstallCallbackHandler.this);
                        } else {
                            listener.onImageLoadFailed(InstallCallbackHandler.this);
                        }
                    }
                });
            }
        });
    }

    /**
     * Server-relative addresses in the ad are resolved against the ad server.
     */
    static String absoluteUrl(Context context, String url) {
        // Anything containing "://" is kept as it is; "/img/a.png" becomes the server url followed
        // by "/img/a.png".
        return url.contains("://") ? url : CoreUtils.getServerUrl(context) + url;
    }

    /**
     * Clicks on the view open the ad.
     */
    public void registerView(View clickView, View materialView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(SplashClickAction.DEFAULT);
            }
        });
    }

    /**
     * A click opens the deeplink or landing page, or downloads the APK that the ad offers; JUMP_LP
     * always opens the landing page.
     */
    protected void click(SplashClickAction action) {
        // A click before markImpression is recorded as CLICK_BY_MISTAKE.
        clickType = impressed ? SplashClickType.CLICK : SplashClickType.CLICK_BY_MISTAKE;
        listener.onAdClicked(this);
        Context context = APCore.getAppContext();
        String download = data.optString("download_url");
        // Only DEFAULT downloads; JUMP_LP and any other action go to a page even when the ad has a
        // download url.
        if (action == SplashClickAction.DEFAULT && !download.isEmpty()) {
            // The request id and the whole ad JSON go with the download, so the install can be
            // traced back to this instance.
            DownloadService.download(context, requestId, absoluteUrl(context, download), data.optString("package_name"), data.toString());
            listener.onDownloadStart();
            return;
        }
        // DEFAULT prefers a non-empty deeplink; every other case opens the landing url resolved
        // against the server.
        String target = action == SplashClickAction.DEFAULT && deeplinkUrl != null && !deeplinkUrl.isEmpty()
                ? deeplinkUrl : absoluteUrl(context, data.optString("landing_url"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        // Needed because the start comes from the application context, not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.w("InstallCallbackHandler", "cannot open " + target + ": " + e);
        }
    }

    /**
     * Only logs the install data and notifies the listener; the request id argument is not read.
     */
    public void onInstallComplete(String installData, String requestId) {
        LogUtils.i("InstallCallbackHandler", "installed: " + installData);
        listener.onInstallFinished();
    }
}

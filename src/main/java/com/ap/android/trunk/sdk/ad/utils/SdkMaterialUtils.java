/*
 * Builds ad-mark views, their placement layout params and control icons for ad UIs, preferring
 * bitmaps downloaded from URLs in an AdDebugConfig over packaged drawables. loadMaterials starts
 * one asynchronous ImageLoader download per non-null URL, and each success callback stores its
 * bitmap in a static field. The getters read those fields at call time, so their result depends on
 * which downloads have already completed. The API mark and the four icons fall back to packaged
 * resources, while the GDT, JD and KS marks have no fallback and yield null until loaded. Every
 * view and resource lookup uses APCore.getContext().
 */
package com.ap.android.trunk.sdk.ad.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Keep;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ap.android.trunk.sdk.core.APCore;
import com.ap.android.trunk.sdk.core.utils.IdentifierGetter;

public class SdkMaterialUtils {

    /**
     * Selects which cached mark bitmap getBannerAdMarkView uses; only API has a packaged fallback
     * image.
     */
    public enum AdPlatform {
        API,
        GDT,
        JD,
        KS
    }

    /**
     * Static caches written only by loadMaterials callbacks and read by the getters; null means no
     * download has succeeded yet, which sends each getter to its fallback or to a null result.
     */
    private static Bitmap apiAdMark = null;
    private static Bitmap gdtAdMark = null;
    private static Bitmap jdAdMark = null;
    private static Bitmap ksAdMark = null;
    private static Bitmap closeIcon = null;
    private static Bitmap voiceIcon = null;
    private static Bitmap muteIcon = null;
    private static Bitmap webviewCloseIcon = null;

    @Keep
    public static View getAdMarkView() {
        // Always returns a view sized 35x14 dp and stretched with FIT_XY, showing the downloaded
        // API mark if present and the ap_ad_mark drawable otherwise.
        ImageView adMark = new ImageView(APCore.getContext());
        adMark.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(APCore.getContext(), 35.0f), DensityUtils.dpToPx(APCore.getContext(), 14.0f)));
        adMark.setScaleType(ImageView.ScaleType.FIT_XY);
        if (null != apiAdMark) {
            adMark.setImageBitmap(apiAdMark);
        } else {
            adMark.setImageResource(IdentifierGetter.getDrawableIdentifier(APCore.getContext(), "ap_ad_mark"));
        }
        return adMark;

    }

    @Keep
    public static ViewGroup.LayoutParams getAdMarkViewPoint(ViewGroup.LayoutParams layoutParams) {
        // Copies only the width and height from the given params and pins the view to the
        // bottom-right; the gravity takes effect when the parent is a FrameLayout.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(layoutParams);
        flp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        return flp;
    }

    public static ViewGroup.LayoutParams getDefaultAdMarkPoint() {
        // Wrap-content sizing lets the mark view's own size set the bounds.
        return getAdMarkViewPoint(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Keep
    public static ViewGroup.LayoutParams getSplashAdMarkPoint(int... gravity) {
        // Uses the same 35x14 dp size as getAdMarkView and passes the gravity varargs through
        // unchanged.
        return getSplashAdMarkPoint(new FrameLayout.LayoutParams(DensityUtils.dpToPx(APCore.getContext(), 35.0f), DensityUtils.dpToPx(APCore.getContext(), 14.0f)), gravity);
    }

    @Keep
    public static ViewGroup.LayoutParams getSplashAdMarkPoint(ViewGroup.LayoutParams layoutParams, int... gravity) {
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(layoutParams);
        // One value is used as-is and two are ORed, so Gravity.TOP and Gravity.LEFT give TOP|LEFT;
        // with zero or more than two values FrameLayout's default gravity is kept, because the
        // copy constructor takes only width and height.
        if (1 == gravity.length) {
            flp.gravity = gravity[0];
        } else if (2 == gravity.length) {
            flp.gravity = gravity[0] | gravity[1];
        }
        return flp;
    }

    @Keep
    public static View getBannerAdMarkView(AdPlatform platform) {
        Bitmap bitmap = null;
        switch (platform) {
            case GDT:
                bitmap = gdtAdMark;
                break;
            case KS:
                bitmap = ksAdMark;
                break;
            case JD:
                bitmap = jdAdMark;
                break;
            case API:
                // Only the API case falls back to the packaged ap_ad_mark drawable, cast to
                // BitmapDrawable to extract its bitmap; GDT, KS and JD use only their downloaded
                // bitmaps.
                bitmap = null == apiAdMark ? ((BitmapDrawable) APCore.getContext().getResources().getDrawable(IdentifierGetter.getDrawableIdentifier(APCore.getContext(), "ap_ad_mark"))).getBitmap() : apiAdMark;
                break;
        }
        ImageView adMark = new ImageView(APCore.getContext());
        // Banner marks are 18x7 dp, smaller than the 35x14 dp marks the other methods build.
        adMark.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(APCore.getContext(), 18.0f), DensityUtils.dpToPx(APCore.getContext(), 7.0f)));
        adMark.setScaleType(ImageView.ScaleType.FIT_XY);
        // Returns null when the chosen platform's mark has not been downloaded, so callers must
        // handle a missing mark.
        if (null == bitmap) {
            return null;
        } else {
            adMark.setImageBitmap(bitmap);
            return adMark;
        }
    }

    @Keep
    public static View getGdtAdMarkView() {
        // No packaged fallback here: the result stays null until loadMaterials has finished
        // downloading the GDT mark.
        if (gdtAdMark != null) {
            ImageView adMark = new ImageView(APCore.getContext());
            adMark.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(APCore.getContext(), 35.0f), DensityUtils.dpToPx(APCore.getContext(), 14.0f)));
            adMark.setScaleType(ImageView.ScaleType.FIT_XY);
            adMark.setImageBitmap(gdtAdMark);
            return adMark;
        }
        return null;
    }

    @Keep
    public static View getJDAdMarkView() {
        // Like the GDT getter, null until the JD mark has been downloaded.
        if (jdAdMark != null) {
            ImageView adMark = new ImageView(APCore.getContext());
            adMark.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(APCore.getContext(), 35.0f), DensityUtils.dpToPx(APCore.getContext(), 14.0f)));
            adMark.setScaleType(ImageView.ScaleType.FIT_XY);
            adMark.setImageBitmap(jdAdMark);
            return adMark;
        }
        return null;
    }

    @Keep
    public static View getKSAdMarkView() {
        // Like the GDT getter, null until the KS mark has been downloaded.
        if (ksAdMark != null) {
            ImageView adMark = new ImageView(APCore.getContext());
            adMark.setLayoutParams(new ViewGroup.LayoutParams(DensityUtils.dpToPx(APCore.getContext(), 35.0f), DensityUtils.dpToPx(APCore.getContext(), 14.0f)));
            adMark.setScaleType(ImageView.ScaleType.FIT_XY);
            adMark.setImageBitmap(ksAdMark);
            return adMark;
        }
        return null;
    }

    /**
     * Each download runs on its own and writes its field only in onLoaded, so a failed or pending
     * load leaves the previous bitmap or null in place. Calling again replaces bitmaps as the new
     * loads complete, in whatever order they finish.
     */
    public static void loadMaterials(final AdDebugConfig adDebugConfig) {

        if (adDebugConfig.getApiAdMarkUrl() != null) {
            ImageLoader.load(APCore.getContext(), adDebugConfig.getApiAdMarkUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    apiAdMark = bitmap;
                }

                @Override
                public void onFailed() {
                }
            });
        }

        if (adDebugConfig.getGdtAdMarkUrl() != null) {
            ImageLoader.load(APCore.getContext(), adDebugConfig.getGdtAdMarkUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    gdtAdMark = bitmap;
                }

                @Override
                public void onFailed() {
                }
            });
        }
        if (adDebugConfig.getJdAdMarkUrl() != null) {
            ImageLoader.load(APCore.getContext(), adDebugConfig.getJdAdMarkUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    jdAdMark = bitmap;
                }

                @Override
                public void onFailed() {
                }
            });
        }
        if (adDebugConfig.getKsAdMarkUrl() != null) {
            ImageLoader.load(APCore.getContext(), adDebugConfig.getKsAdMarkUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    ksAdMark = bitmap;
                }

                @Override
                public void onFailed() {
                }
            });
        }

        if (adDebugConfig.getCloseIconUrl() != null) {
            ImageLoader.load(APCore.getContext(), adDebugConfig.getCloseIconUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    closeIcon = bitmap;
                }

                @Override
                public void onFailed() {}
            });
        }

        if (adDebugConfig.getVoiceIconUrl() != null) {
            ImageLoader.load(APCore.getContext(), adDebugConfig.getVoiceIconUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    voiceIcon = bitmap;
                }

                @Override
                public void onFailed() {}
            });
        }

        if (adDebugConfig.getMuteIconUrl() != null) {
            ImageLoader.load(APCore.getContext(), adDebugConfig.getMuteIconUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    muteIcon = bitmap;
                }

                @Override
                public void onFailed() {}
            });
        }

        if (adDebugConfig.getWebviewCloseIconUrl() != null) {
            ImageLoader.load(APCore.getContext(), adDebugConfig.getWebviewCloseIconUrl(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    webviewCloseIcon = bitmap;
                }

                @Override
                public void onFailed() {}
            });
        }
    }

    public static Bitmap getVoiceIcon() {
        // Returns the downloaded icon if present; otherwise it decodes the ap_ad_voice drawable
        // again on every call, producing a new bitmap each time.
        if(null != voiceIcon) return voiceIcon;
        return BitmapFactory.decodeResource(APCore.getContext().getResources(),
                IdentifierGetter.getDrawableIdentifier(APCore.getContext(), "ap_ad_voice"));
    }

    public static Bitmap getMuteIcon() {
        // Same pattern as getVoiceIcon, falling back to a fresh decode of ap_ad_mute.
        if(null != muteIcon) return muteIcon;
        return BitmapFactory.decodeResource(APCore.getContext().getResources(),
                IdentifierGetter.getDrawableIdentifier(APCore.getContext(), "ap_ad_mute"));
    }

    public static Bitmap getCloseIcon() {
        // Same pattern as getVoiceIcon, falling back to a fresh decode of ap_ad_close.
        if(null != closeIcon) return closeIcon;
        return BitmapFactory.decodeResource(APCore.getContext().getResources(),
                IdentifierGetter.getDrawableIdentifier(APCore.getContext(), "ap_ad_close"));
    }

    public static Bitmap getWebviewCloseIcon() {
        // Same pattern as getVoiceIcon, falling back to a fresh decode of ap_webview_close.
        if(null != webviewCloseIcon) return webviewCloseIcon;
        return BitmapFactory.decodeResource(APCore.getContext().getResources(),
                IdentifierGetter.getDrawableIdentifier(APCore.getContext(), "ap_webview_close"));
    }
}

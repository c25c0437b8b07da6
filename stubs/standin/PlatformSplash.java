package standin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ap.android.trunk.sdk.core.base.ad.AdSplash;
import com.ap.android.trunk.sdk.core.base.listener.AdListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's gdt, kuaishou and jingzhuntong splash adapters and their platforms' SDKs
 * (not served): a placeholder splash for a non-empty placement id (posId, or placementId for
 * jingzhuntong), a load error (10002) for an empty one. It loads first and shows second (10000
 * loaded); shown in the container, or handed out by getView, it tells 10001 (gdt: rendered,
 * kuaishou: impression) and 100024 (gdt and jingzhuntong: impression), and closes (10006) after the
 * request's showInterval in seconds (jingzhuntong sends it), else after 5 s.
 * A click on it tells 10005 and closes. All answers come on the main thread.
 */
public class PlatformSplash extends AdSplash {
    private final String platform;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private AdListener listener;
    private String placementId = "";
    private int showInterval = 5;
    private View view;

    public PlatformSplash(String platform) {
        this.platform = platform;
    }

    @Override
    public void create(Context context, String params, AdListener listener) {
        this.context = context;
        this.listener = listener;
        try {
            JSONObject json = new JSONObject(params);
            placementId = json.optString("placementId", json.optString("posId"));
            showInterval = json.optInt("showInterval", 5);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public void loadAd() {
        PlaceholderAd.answer(placementId, () -> {
            view = PlaceholderAd.view(context, platform, placementId);
            view.setOnClickListener(v -> {
                listener.onCallback(10005, "");
                close();
            });
            listener.onCallback(10000, "");
        }, () -> listener.onCallback(10002, "empty placement id"));
    }

    @Override
    public boolean isSeparatedInterface() {
        return true;
    }

    @Override
    public void showAd(ViewGroup container) {
        container.addView(view);
        shown();
    }

    @Override
    public void showAd(Activity activity) {
        shown();
    }

    @Override
    public View getView() {
        return view;
    }

    private void shown() {
        handler.post(() -> {
            listener.onCallback(10001, "");
            listener.onCallback(100024, "");
        });
        handler.postDelayed(this::close, showInterval * 1000L);
    }

    private void close() {
        handler.removeCallbacksAndMessages(null);
        listener.onCallback(10006, "");
    }
}

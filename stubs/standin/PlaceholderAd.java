package standin;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Shared by the ad SDK stand-ins: the plain placeholder view they serve, and their rule that a
 * non-empty placement id gets an ad and an empty one a load error, told later on the main thread.
 */
public final class PlaceholderAd {

    public static View view(Context context, String platform, String placementId) {
        TextView view = new TextView(context);
        view.setText(platform + " ad " + placementId);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(40, 90, 160));
        return view;
    }

    /**
     * Runs onAd or onError on the main thread, after the current work, as an SDK answers.
     */
    public static void answer(String placementId, Runnable onAd, Runnable onError) {
        new Handler(Looper.getMainLooper()).post(placementId == null || placementId.isEmpty() ? onError : onAd);
    }
}

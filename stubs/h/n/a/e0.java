package h.n.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.Listener.IOaidCallBck;

/**
 * Stand-in for JD's Kepler SDK entry (not served), under the minified name the app calls. Its
 * authorization server can't be had: init asks for the OAID as the SDK does, and with no key
 * check possible it reports failure on the main thread.
 */
public class e0 {

    public static void asyncInitSdk(Context context, String appKey, String appSecret, String deviceId, IOaidCallBck oaid, final AsyncInitListener listener) {
        oaid.getOaid();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure();
            }
        });
    }
}

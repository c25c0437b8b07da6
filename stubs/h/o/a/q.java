package h.o.a;

import android.content.Context;

/**
 * Stand-in for a minified third-party library the app starts with its context (not served; its
 * origin is unknown): starting it does nothing here.
 */
public class q {

    public static void a(Context appContext) {
    }
}

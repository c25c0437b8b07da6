package h.o.a;

import android.content.Context;

/**
 * Stand-in for a minified third-party library the app starts with its context (not served; its
 * origin is unknown): it keeps that context.
 */
public class q {
    private static Context context;

    public static void a(Context appContext) {
        context = appContext;
    }
}

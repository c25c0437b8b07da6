package support.logging.report;

import android.util.Log;

/**
 * The app's error reporter: a caught error is logged under the place it was caught.
 */
public class ErrorReporter {

    public static void report(Throwable e, String tag) {
        Log.e("ErrorReporter", tag, e);
    }
}

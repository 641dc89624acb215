package app.support.log;

import android.util.Log;

/**
 * Stand-in for the crash reporting service (not served here): writes the error to the log.
 */
public class ErrorReporter {
    public static void report(Throwable e) {
        Log.w("ErrorReporter", e);
    }
}

package sdk.analytics.monitor.base.log;

import android.util.Log;

/**
 * Stand-in for the app monitor SDK's log (not served here): writes the parts, joined, to the
 * debug log under the tag.
 */
public class AppMonitorLog {
    public static void log(String tag, Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        Log.d(tag, builder.toString());
    }
}

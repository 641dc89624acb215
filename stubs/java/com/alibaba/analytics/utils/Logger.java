package com.alibaba.analytics.utils;

import android.util.Log;

/**
 * Stand-in for the app monitor SDK's log (not served here): writes the parts, joined, to the
 * debug log under the tag.
 */
public class Logger {
    public static void d(String tag, Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        Log.d(tag, builder.toString());
    }
}

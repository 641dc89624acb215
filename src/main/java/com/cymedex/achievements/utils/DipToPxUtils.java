package com.cymedex.achievements.utils;

import android.content.Context;

/**
 * Converts dp to pixels for the screen's density.
 */
public class DipToPxUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}

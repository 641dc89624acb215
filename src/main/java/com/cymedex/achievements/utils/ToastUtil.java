package com.cymedex.achievements.utils;

import android.widget.Toast;

import com.cymedex.achievements.MyApplication;

/**
 * Toasts that need no context of their own. single replaces the toast it showed last.
 */
public class ToastUtil {
    private static Toast toast;

    public static void show(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void single(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}

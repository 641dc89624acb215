/*
 * Reads and writes typed values in one private SharedPreferences file. put picks the editor method
 * from the value's runtime type and commits asynchronously with apply. The getters read the same
 * file, so a value written as one type must be read back with the getter of that type.
 */
package com.cymedex.achievements.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, in one SharedPreferences file. A missing string reads as "".
 */
public class SharedPreferencesUtils {
    /**
     * Every key shares this file name, so keys used anywhere in the app must not clash.
     */
    private static final String FILE = "achievements";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key with the type it has; null is stored as a missing string.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // The order of the instanceof checks decides the stored type. A Double or a Short is none
        // of these, so it falls through and is stored as its text, for example 1.5 as "1.5".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, but a get right after it already sees the new
        // value in memory.
        editor.apply();
    }

    public static String getString(Context context, String key) {
        String value = sp(context).getString(key, "");
        // This guard turns a stored null into "", so callers can always call methods on the
        // result.
        return value == null ? "" : value;
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}

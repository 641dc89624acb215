/*
 * One shared Gson, which RetrofitUtils also uses for its converter.
 */
package com.cymedex.achievements.utils;

import com.google.gson.Gson;

/**
 * The app's one Gson.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static Gson getInstance() {
        return gson;
    }
}

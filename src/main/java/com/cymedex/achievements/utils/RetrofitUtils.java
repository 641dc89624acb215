/*
 * Builds the app's Retrofit Api with the shared Gson converter and RxJava2 call adapter, and
 * caches it. It rebuilds the Api only when the effective base address has changed since the last
 * build.
 */
package com.cymedex.achievements.utils;

import com.cymedex.achievements.Api;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Api client. The server's address is the base_url setting, unless baseUrl is set.
 */
public class RetrofitUtils {
    public static String baseUrl;
    private static Api api;
    private static String apiUrl;

    public static String baseUrl() {
        // Setting the public baseUrl switches the server for everything that calls baseUrl(),
        // including the image upload host.
        return baseUrl != null ? baseUrl : MyApplication.getContext().getString(R.string.base_url);
    }

    public static synchronized Api get() {
        String url = baseUrl();
        // apiUrl remembers the address the cached Api was built for; after baseUrl changes, the
        // next get() builds a new client against the new address.
        if (api == null || !url.equals(apiUrl)) {
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create(GsonUtil.getInstance()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(Api.class);
            apiUrl = url;
        }
        return api;
    }
}

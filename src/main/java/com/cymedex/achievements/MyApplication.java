package com.cymedex.achievements;

import android.app.Application;
import android.content.Context;

/**
 * The application. appType picks the product this build shows: 0 is the exam system ("考试系统"),
 * 1 the performance app ("行者"). It also holds the app context for helpers that have none.
 */
public class MyApplication extends Application {
    public static int appType = 0;
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}

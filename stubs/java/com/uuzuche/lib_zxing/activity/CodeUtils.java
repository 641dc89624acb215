package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

/**
 * Stand-in for the QR-code capture library (com.uuzuche.lib_zxing), which no registry here
 * serves: the names the app uses. The torch is a device's; the stand-in only keeps its state.
 */
public class CodeUtils {
    public static final String LAYOUT_ID = "layout_id";
    public static boolean lightEnabled;

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }

    public static void isLightEnable(boolean enable) {
        lightEnabled = enable;
    }
}

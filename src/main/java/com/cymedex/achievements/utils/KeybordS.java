/*
 * Static helpers that show or hide the soft keyboard for an EditText through the
 * InputMethodManager system service, and guess whether it is open.
 */
package com.cymedex.achievements.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 打开和关闭软键盘的类
 */
public class KeybordS {

    //显示键盘
    public static void openKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, e.g. by closeKeybord.
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    //隐藏键盘
    public static void closeKeybord(EditText mEditText, Context mContext) {
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * 判断软键盘是否打开
     *
     * @param context 上下文对象
     * @return true 键盘显示，false 键盘未显示。
     */
    public static boolean isSoftInputShow(Activity context) {
        if (context.getWindow().peekDecorView() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // This does not measure the keyboard: it reports true when the input method is active
            // and the window has a focused view.
            return imm.isActive() && context.getWindow().getCurrentFocus() != null;
        }
        return false;
    }
}

/*
 * A blank view that claims every touch event dispatched to it without passing it to listeners or
 * onTouchEvent, so views beneath it within its bounds receive nothing.
 */
package com.cymedex.achievements.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 用于拦截点击事件的View
 */
public class InterceptView extends View{
    public InterceptView(Context context) {
        super(context);
    }

    public InterceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        return true;
    }
}

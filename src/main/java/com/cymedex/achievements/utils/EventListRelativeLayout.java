/*
 * A container the user drags upward by touch. While its top is at least 150 px it intercepts
 * touches from its children and moves itself; once raised above that line, children receive the
 * events. The first touch records the resting top in defaultTop and adds 400 px to its height
 * through LinearLayout params. Movement is clamped between the 150 px limit and the resting top by
 * laying the view out again with a new top and the same bottom.
 */
package com.cymedex.achievements.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 滑动事件列表的容器
 */
public class EventListRelativeLayout extends RelativeLayout {

    public int jump;
    public int defaultTop = 0;
    public int offsetY = 0;
    public int lastX;
    public int lastY;
    public int newTop;
    public boolean setHeight = true;
    public boolean dff = true;

    public EventListRelativeLayout(Context context) {
        super(context);
    }

    public EventListRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventListRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                Log.i("893546546546", "2222");
                Log.i("52274698476", getTop() + "");
                // A top under 150 means the container is fully raised, so children such as the
                // list get the gesture; otherwise the container takes the gesture for itself.
                boolean closeShortCut = getTop() < 150;
                if (!closeShortCut) {
                    Log.i("893546546546", "4444444");
                    return true;
                } else {
                    Log.i("6876498798fdf", "555555");
                    return false;
                }
            case MotionEvent.ACTION_UP:
                Log.i("9981123654", "3333");
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("6876498798fdf", "66666666");
        // On the first touch, make the container taller so it can be dragged upward
        if (setHeight) {
            setHeight = false;
            // The cast throws a ClassCastException unless the parent is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.height = getMeasuredHeight() + 400;
            setLayoutParams(layoutParams);
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Zero stands for not yet captured, so a container whose real top is 0 re-reads it on
        // every event.
        if (defaultTop == 0) {
            defaultTop = getTop();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("66699855477", "1111");
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY is set only on ACTION_DOWN, and coordinates are relative to this view, so
                // offsetY compares the finger with the down point in view coordinates.
                offsetY = y - lastY;
                Log.i("66699855477", "2222");
                newTop = getTop() + offsetY;
                Log.i("oiuoijskldf", getTop() + "");
                Log.i("asedfhthyt", defaultTop + "");
                // Only follow the finger while the new top stays between the top limit and the
                // initial position
                if (newTop < 150) {
                    break;
                } else if (newTop > defaultTop) {
                    break;
                } else {
                    layout(getLeft(), newTop, getRight(), getBottom());
                }
                break;
            case MotionEvent.ACTION_UP:
                Log.i("66699855477", "3333");
                break;
            case MotionEvent.ACTION_CANCEL:

                break;

            default:
                break;
        }
        // Every event is consumed, so touches reaching this method never pass back to the parent.
        return true;
    }


    public void transmitTouchEvent(MotionEvent event) {
        Log.i("ffffffffff", "2222222");
    }
}

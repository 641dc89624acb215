/*
 * Lets a LinearLayout draw one HandyGridView child last, so that it is painted above its siblings.
 * When attached, it finds the first HandyGridView child. Only if that grid is in long-press or
 * touch mode does it record the grid's index and turn on custom drawing order.
 * getChildDrawingOrder then swaps that index with the last slot.
 */
package com.cymedex.achievements.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.huxq17.handygridview.HandyGridView;

public class CustomLinearLayout extends LinearLayout {

    public int mGridViewIndex = -1;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Swap the grid view with the last child so it is drawn on top
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // For 4 children with the grid at index 1, draw pass 1 gets child 3, pass 3 gets child 1,
        // and passes 0 and 2 keep their own child. With no grid index recorded, the order is
        // unchanged.
        int draggingIndex = -1;
        if (mGridViewIndex != -1) {
            if (i == mGridViewIndex) {
                draggingIndex = childCount - 1;
            } else if (i == childCount - 1) {
                draggingIndex = mGridViewIndex;
            } else {
                draggingIndex = i;
            }
        }
        return draggingIndex == -1 ? i : draggingIndex;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        int count = getChildCount();
        // Only the first HandyGridView is considered; the loop stops there even when it is in
        // neither long-press nor touch mode.
        for (int j = 0; j < count; j++) {
            View childAt = getChildAt(j);
            if (childAt instanceof HandyGridView) {
                HandyGridView mGridView = (HandyGridView) childAt;
                if (mGridView.isLongPressMode() || mGridView.isTouchMode()) {
                    setChildrenDrawingOrderEnabled(true);
                    mGridViewIndex = j;
                }
                break;
            }
        }
    }
}

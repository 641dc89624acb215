package com.huxq17.handygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Stand-in for HandyGridView (com.huxq17.handygridview), which no registry here serves: a grid
 * whose items are dragged after a long press, the library's default mode.
 */
public class HandyGridView extends GridView {

    public HandyGridView(Context context) {
        super(context);
    }

    public HandyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLongPressMode() {
        return true;
    }

    public boolean isTouchMode() {
        return false;
    }
}

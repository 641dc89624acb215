package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the CalendarView library's CalendarLayout (not served here): the box holding the
 * calendar and the content under it. The calendar shows a whole month while the layout is
 * expanded.
 */
public class CalendarLayout extends LinearLayout {
    private boolean expand = true;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpand() {
        return expand;
    }

    /** Shows the whole month; returns whether it was folded before. */
    public boolean expand() {
        boolean was = expand;
        expand = true;
        return !was;
    }
}

/*
 * Attributes in attrs reach only the FrameLayout, so no XML setting changes this view. The month
 * changes only through the arrow row, whereas the library's view changes months by swiping. Weeks
 * always start on Sunday, and the days of the months before and after are left as empty cells.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the CalendarView library's month calendar (com.haibin.calendarview, not served
 * here). A month view: a row to move between months, the week days, and a cell per day, each
 * marked with the colour and text of its scheme; tapping a day selects it and tells the listener.
 * A year view: the twelve months of a year, a tap opens that month; moving to another year tells
 * the year listener.
 */
public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        /**
         * Never called here, because this stub has no date range, whereas the library calls it
         * when a date outside its set range is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private Map<String, Calendar> schemes = new HashMap<>();
    private final Calendar selected;
    private int shownYear;
    private int shownMonth;
    private final LinearLayout monthView;
    private final TextView monthTitle;
    private final GridLayout dayGrid;
    private final LinearLayout yearView;
    private final TextView yearTitle;
    private final GridLayout monthGrid;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selected = day(getCurYear(), getCurMonth(), getCurDay());
        shownYear = getCurYear();
        shownMonth = getCurMonth();

        monthView = new LinearLayout(context);
        monthView.setOrientation(LinearLayout.VERTICAL);
        monthTitle = new TextView(context);
        monthView.addView(navigation(monthTitle, v -> moveMonth(-1), v -> moveMonth(1)));
        LinearLayout week = new LinearLayout(context);
        for (String w : WEEK) {
            TextView t = new TextView(context);
            t.setText(w);
            t.setGravity(Gravity.CENTER);
            week.addView(t, new LinearLayout.LayoutParams(0, -2, 1));
        }
        monthView.addView(week);
        dayGrid = new GridLayout(context);
        dayGrid.setColumnCount(7);
        monthView.addView(dayGrid, new LinearLayout.LayoutParams(-1, -2));
        addView(monthView, new LayoutParams(-1, -2));

        yearView = new LinearLayout(context);
        yearView.setOrientation(LinearLayout.VERTICAL);
        yearTitle = new TextView(context);
        yearView.addView(navigation(yearTitle, v -> moveYear(-1), v -> moveYear(1)));
        monthGrid = new GridLayout(context);
        monthGrid.setColumnCount(4);
        yearView.addView(monthGrid, new LinearLayout.LayoutParams(-1, -2));
        yearView.setVisibility(GONE);
        addView(yearView, new LayoutParams(-1, -2));
        showMonth();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    /** A row "‹ title ›". */
    private LinearLayout navigation(TextView title, OnClickListener back, OnClickListener forward) {
        LinearLayout row = new LinearLayout(getContext());
        TextView prev = new TextView(getContext());
        prev.setText("‹");
        prev.setPadding(30, 10, 30, 10);
        prev.setOnClickListener(back);
        TextView next = new TextView(getContext());
        next.setText("›");
        next.setPadding(30, 10, 30, 10);
        next.setOnClickListener(forward);
        title.setGravity(Gravity.CENTER);
        row.addView(prev);
        row.addView(title, new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(next);
        return row;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The marked days, keyed by Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<>() : schemeDates;
        showMonth();
    }

    /** Shows the month of the date and selects it, as a tap would (isClick false). */
    public void scrollToCalendar(int year, int month, int day) {
        yearView.setVisibility(GONE);
        monthView.setVisibility(VISIBLE);
        select(year, month, day, false);
    }

    /** Switches to the year view on year. */
    public void showYearSelectLayout(int year) {
        shownYear = year;
        showYear();
        monthView.setVisibility(GONE);
        yearView.setVisibility(VISIBLE);
    }

    private void select(int year, int month, int day, boolean isClick) {
        int oldYear = shownYear;
        selected.setYear(year);
        selected.setMonth(month);
        selected.setDay(day);
        Calendar mark = schemes.get(selected.toString());
        selected.setScheme(mark == null ? null : mark.getScheme());
        selected.setSchemeColor(mark == null ? 0 : mark.getSchemeColor());
        shownYear = year;
        shownMonth = month;
        showMonth();
        if (oldYear != year && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    private void moveMonth(int step) {
        int index = shownYear * 12 + shownMonth - 1 + step;
        int oldYear = shownYear;
        shownYear = index / 12;
        shownMonth = index % 12 + 1;
        showMonth();
        if (oldYear != shownYear && yearChangeListener != null) {
            yearChangeListener.onYearChange(shownYear);
        }
    }

    private void moveYear(int step) {
        shownYear += step;
        showYear();
        if (yearChangeListener != null) {
            yearChangeListener.onYearChange(shownYear);
        }
    }

    /** Fills the month view with the days of the shown month. */
    private void showMonth() {
        monthTitle.setText(shownYear + "年" + shownMonth + "月");
        dayGrid.removeAllViews();
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int blanks = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int width = getResources().getDisplayMetrics().widthPixels / 7;
        for (int i = 0; i < blanks; i++) {
            dayGrid.addView(new View(getContext()), cell(width));
        }
        for (int d = 1; d <= days; d++) {
            final int dayOfMonth = d;
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER);
            Calendar mark = schemes.get(day(shownYear, shownMonth, d).toString());
            t.setText(mark == null || mark.getScheme() == null ? String.valueOf(d) : d + "\n" + mark.getScheme());
            boolean isSelected = selected.getYear() == shownYear && selected.getMonth() == shownMonth && selected.getDay() == d;
            if (mark != null || isSelected) {
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.OVAL);
                bg.setColor(mark != null ? (mark.getSchemeColor() & 0x00FFFFFF) | 0x55000000 : Color.TRANSPARENT);
                if (isSelected) {
                    bg.setStroke(3, Color.parseColor("#046cea"));
                }
                t.setBackground(bg);
            }
            t.setOnClickListener(v -> select(shownYear, shownMonth, dayOfMonth, true));
            dayGrid.addView(t, cell(width));
        }
    }

    private GridLayout.LayoutParams cell(int width) {
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
        lp.width = width;
        lp.height = width * 4 / 5;
        return lp;
    }

    /** Fills the year view with the months of the shown year. */
    private void showYear() {
        yearTitle.setText(String.valueOf(shownYear));
        monthGrid.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels / 4;
        for (int m = 1; m <= 12; m++) {
            final int month = m;
            TextView t = new TextView(getContext());
            t.setGravity(Gravity.CENTER);
            t.setText(m + "月");
            t.setOnClickListener(v -> scrollToCalendar(shownYear, month,
                    shownYear == getCurYear() && month == getCurMonth() ? getCurDay() : 1));
            monthGrid.addView(t, cell(width));
        }
    }

}

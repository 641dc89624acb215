/*
 * Robolectric test of the calendar screen opened from the event board. The test logs in through
 * EventBoardTest.board and opens EventCalendarActivity. It then checks the day marks, the list for
 * a tapped day and the detail screen that a row opens. It ends by switching to the year view and
 * back to the month. Two static helpers walk the view tree depth first: cell finds a day's cell
 * inside a GridLayout with a given number of columns, and findExactText finds a shown TextView
 * with exactly the given text.
 */
package com.cymedex.achievements.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventDetailBean;

import org.junit.Test;

import java.util.Calendar;

public class EventCalendarTest extends AppTestBase {

    /** The cell of day in the shown month of a calendar, as a user sees it. */
    static TextView cell(View view, int day, int columns) {
        // Only a GridLayout with the given column count, 7 for a week, counts as the month grid.
        // In it, a cell matches when the first line of its text is the day number, so a cell
        // reading "15" above a mark matches day 15.
        if (view instanceof GridLayout && ((GridLayout) view).getColumnCount() == columns) {
            GridLayout grid = (GridLayout) view;
            for (int i = 0; i < grid.getChildCount(); i++) {
                View c = grid.getChildAt(i);
                if (c instanceof TextView && ((TextView) c).getText().toString().split("\n")[0].equals(String.valueOf(day))) {
                    return (TextView) c;
                }
            }
        }
        // Recurses into every child, so a grid nested at any depth is found. The first match in
        // tree order wins, and null means none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = cell(((ViewGroup) view).getChildAt(i), day, columns);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void marksEndDaysListsTappedDayAndShowsYear() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        board.inflate.findViewById(R.id.enter_c).performClick();
        EventCalendarActivity calendar = next(EventCalendarActivity.class);
        // Only events come along, no group headers.
        for (EventDetailBean bean : calendar.eventList) {
            assertEquals(0, bean.getType());
        }
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Today's cell carries the end-day mark, and today's list starts with four events from the
        // stub store.
        assertTrue(cell(calendar.mCalendarView, today, 7).getText().toString().endsWith("事"));
        assertEquals("今日", calendar.mTextLunar.getText().toString());
        assertEquals(4, calendar.ryry.getAdapter().getItemCount());

        // Picks another day of the same month: 2 when today is the 1st, otherwise 1. That day is
        // expected to carry no mark.
        int other = today == 1 ? 2 : 1;
        TextView otherCell = cell(calendar.mCalendarView, other, 7);
        assertFalse(otherCell.getText().toString().contains("事"));
        // A day without events shows null_tip, and mTextLunar still gets a non-empty text for it.
        otherCell.performClick();
        assertEquals(View.VISIBLE, calendar.null_tip.getVisibility());
        assertFalse(calendar.mTextLunar.getText().toString().isEmpty());

        cell(calendar.mCalendarView, today, 7).performClick();
        assertEquals(View.GONE, calendar.null_tip.getVisibility());
        assertEquals(4, calendar.ryry.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // es_view on the first row opens the event's detail screen, which is not in supervise mode
        // because the user is on their own calendar.
        calendar.ryry.getChildAt(0).findViewById(R.id.es_view).performClick();
        EventDetailActivity detail = next(EventDetailActivity.class);
        assertFalse(detail.supervise);

        // The year view, then back to a month through it.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Tapping the title switches to the year view, where the title shows only the year and
        // mTextYear is hidden.
        calendar.mTextMonthDay.performClick();
        assertEquals(String.valueOf(year), calendar.mTextMonthDay.getText().toString());
        assertEquals(View.GONE, calendar.mTextYear.getVisibility());
        // Calendar.MONTH is zero-based, so March is 2 + 1 and gives the label 3月. Going back
        // through it restores today's date in the title, for example 3月15日.
        findExactText(calendar.mCalendarView, (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月").performClick();
        assertEquals(View.VISIBLE, calendar.mTextYear.getVisibility());
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1 + "月" + today + "日", calendar.mTextMonthDay.getText().toString());
    }

    static TextView findExactText(View view, String text) {
        // isShown is false for a view hidden itself or under a hidden parent, so only text a user
        // could see is returned.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findExactText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

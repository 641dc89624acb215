/*
 * Adds, updates and deletes one system calendar event per caller-given id, and reports each result
 * through a SuccessOrError callback. The event ID is kept in SharedPreferencesUtils under the key
 * id, and the event time under "tiptime" + id; add and up write these values and del reads and
 * clears them. up and del do their calendar work on a new thread, so their callbacks run on that
 * thread. add runs on the thread that calls it. The code passed to end is 0 for success, 1 when
 * the write is refused or adding returns -1, and 2 when there is nothing to act on or adding
 * returns -2.
 */
package com.cymedex.achievements.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.widget.Toast;

import calendar.provider.library.core.CalendarEvent;
import calendar.provider.library.core.CalendarEventManager;

import java.util.List;
import java.util.Objects;

public class CalendarRemind {
    /**
     * Used for all calendar and preference access, except the first stored-ID read in del and up,
     * which use the method's own context argument.
     */
    public Activity context;

    public CalendarRemind(Activity context) {
        this.context = context;
    }


    public interface SuccessOrError {
        public void end(int result);
    }

    /**
     * Creates an event that starts and ends at the same parsed time. Code 0 from addCalendarEvent
     * means success, and result[1] is then saved under id and later used as the event _id by del
     * and up.
     */
    @SuppressLint("CheckResult")
    private void add(String id, String title, String memo,
                     String location, String time, int previousDate, String timeZone,
                     SuccessOrError successOrError) {

        CalendarEvent calEvent = new CalendarEvent(title, memo,
                location, DateUtil.stringTolong(time), DateUtil.stringTolong(time), previousDate, timeZone);

        long[] result = CalendarEventManager.addCalendarEvent(context, calEvent);
        if (result[0] == 0) {
            SharedPreferencesUtils.put(context, id, result[1]);
            SharedPreferencesUtils.put(context, "tiptime" + id, time);
            successOrError.end(0);
        } else if (result[0] == -1) {
            successOrError.end(1);
        } else if (result[0] == -2) {
            successOrError.end(2);
        }

    }

    @SuppressLint("CheckResult")
    public void del(Activity context, String id, SuccessOrError successOrError) {
        // 0 is the default, so an id that was never added, or was already deleted, ends with code
        // 2 without touching the calendar.
        long num = SharedPreferencesUtils.getLong(context, id, 0);
        if (num != 0) {
            new Thread(() -> {
                long calId = CalendarEventManager.getCalendarAccountId(this.context);
                List<CalendarEvent> accountEvents = CalendarEventManager.queryAccountEvents(this.context, calId);
                if (accountEvents != null) {
                    // An account with no events leaves nothing to delete, so the result is code 2.
                    if (accountEvents.size() == 0) {
                        successOrError.end(2);
                    } else {
                        Context calendarContext = this.context;
                        Objects.requireNonNull(calendarContext);
                        Uri eventsUri = CalendarContract.Events.CONTENT_URI;
                        Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;
                        int result;
                        // Runtime permission checks apply from API 23.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && calendarContext.checkSelfPermission("android.permission.WRITE_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
                            result = -2;
                        } else {
                            // Average of the deleted event rows and reminder rows
                            int deleted = calendarContext.getContentResolver()
                                    .delete(eventsUri, "(_id = ?)", new String[]{String.valueOf(num)});
                            result = (deleted + calendarContext.getContentResolver()
                                    .delete(remindersUri, "(event_id = ?)", new String[]{String.valueOf(num)})) / 2;
                        }
                        // Any count other than the -2 marker clears the stored values. One event
                        // plus one reminder gives (1+1)/2 = 1, an event with no reminder gives
                        // (1+0)/2 = 0, and a missing event gives 0; all of these end with code 0.
                        if (result == -2) {
                            successOrError.end(1);
                        } else {
                            // The delete ran, so the stored ID and time are cleared.
                            SharedPreferencesUtils.put(this.context, id, (long) 0);
                            SharedPreferencesUtils.put(this.context, "tiptime" + id, "");
                            successOrError.end(0);
                        }
                    }
                } else {
                    successOrError.end(2);
                }
            }).start();
        } else {
            successOrError.end(2);
        }

    }

    /**
     * Queries the account's events and reports by Toast whether a list came back or null did.
     * Toast.makeText needs a thread with a Looper, such as the main thread.
     */
    @SuppressLint("CheckResult")
    public void get() {
        long calId = CalendarEventManager.getCalendarAccountId(context);
        List<CalendarEvent> accountEvents = CalendarEventManager.queryAccountEvents(context, calId);
        StringBuilder builder = new StringBuilder();
        if (accountEvents != null) {
            for (CalendarEvent event : accountEvents) {
                builder.append(accountEvents.toString())
                        .append("\n");
            }
            Toast.makeText(context, "查询成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "查询失败", Toast.LENGTH_SHORT).show();
        }

    }


    @SuppressLint("CheckResult")
    public void up(Activity context, String id, String title, String memo,
                   String location, String time, int previousDate, String timeZone, SuccessOrError successOrError) {
        // Read before the thread starts. A default of 0 is still used as the _id in the update
        // below.
        long num = SharedPreferencesUtils.getLong(context, id, 0);
        new Thread(() -> {
            long calId = CalendarEventManager.getCalendarAccountId(this.context);
            List<CalendarEvent> accountEvents = CalendarEventManager.queryAccountEvents(this.context, calId);
            if (accountEvents != null) {
                // With no events in the account there is nothing to update, so a new event is
                // added instead.
                if (accountEvents.size() == 0) {
                    add(id, title, memo, location, time, previousDate,
                            timeZone, successOrError);
                } else {
                    // Built from the same fields as in add, so that fillEventValues can turn it
                    // into the column values for the event row.
                    CalendarEvent calEvent = new CalendarEvent(title, memo,
                            location, DateUtil.stringTolong(time), DateUtil.stringTolong(time), previousDate, timeZone);
                    Context calendarContext = this.context;
                    Objects.requireNonNull(calendarContext);
                    Uri eventsUri = CalendarContract.Events.CONTENT_URI;
                    Uri remindersUri = CalendarContract.Reminders.CONTENT_URI;
                    ContentValues values = new ContentValues();
                    CalendarEventManager.fillEventValues(calEvent, values);
                    int result;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && calendarContext.checkSelfPermission("android.permission.WRITE_CALENDAR") != PackageManager.PERMISSION_GRANTED) {
                        result = -2;
                    } else {
                        int updated = calendarContext.getContentResolver()
                                .update(eventsUri, values, "(_id = ?)", new String[]{String.valueOf(num)});
                        ContentValues reminderValues = new ContentValues();
                        // The event's reminder rows take the new reminderMinutes with the alert
                        // method.
                        reminderValues.put("minutes", calEvent.reminderMinutes);
                        reminderValues.put("method", CalendarContract.Reminders.METHOD_ALERT);
                        calendarContext.getContentResolver()
                                .update(remindersUri, reminderValues, "(event_id = ?)", new String[]{String.valueOf(num)});
                        // The updated event row decides, whether or not it has a reminder row.
                        result = updated;
                    }
                    // Only 1 counts: no event updated, or missing permission (-2), falls through to
                    // adding a new event.
                    if (result == 1) {
                        SharedPreferencesUtils.put(this.context, "tiptime" + id, time);
                        successOrError.end(0);
                    } else {
                        add(id, title, memo, location, time, previousDate,
                                timeZone, successOrError);
                    }
                }
            } else {
                // A null query result ends with code 2 and nothing changed.
                successOrError.end(2);
            }
        }).start();
    }

    public void openCal() {

    }
}

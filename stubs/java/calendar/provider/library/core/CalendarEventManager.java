/*
 * Reads and writes the phone's calendar through CalendarContract, and does nothing unless both the
 * read and the write calendar permissions are granted. getCalendarAccountId finds the app's local
 * calendar by account name, or inserts one as a sync adapter, giving -1 on any failure.
 * addCalendarEvent inserts into that calendar first the event and then an alert reminder, and
 * reports the outcome as {status, event id}. queryAccountEvents reads a calendar's events back
 * with reminderMinutes left at 0, or gives null when they cannot be read.
 */
package calendar.provider.library.core;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Stand-in for the calendar-provider helper (not served here; written from its callers in
 * utils/CalendarRemind): adds events with a reminder to the phone's calendar and reads them back,
 * through CalendarContract, in a local calendar account of the app made when there is none.
 */
public class CalendarEventManager {
    private static final String ACCOUNT_NAME = "achievements";

    /** Without the calendar permissions nothing is read or written. */
    private static boolean permitted(Context context) {
        return context.checkSelfPermission(android.Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(android.Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /** The id of the app's calendar, made when missing; -1 when there is no calendar provider or no permission. */
    public static long getCalendarAccountId(Context context) {
        if (!permitted(context)) {
            return -1;
        }
        ContentResolver resolver = context.getContentResolver();
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + " = ?", new String[]{ACCOUNT_NAME}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        try {
            Uri made = resolver.insert(uri, values);
            return made == null ? -1 : ContentUris.parseId(made);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The columns of an event row. */
    public static void fillEventValues(CalendarEvent event, ContentValues values) {
        values.put(CalendarContract.Events.TITLE, event.title);
        values.put(CalendarContract.Events.DESCRIPTION, event.description);
        values.put(CalendarContract.Events.EVENT_LOCATION, event.eventLocation);
        values.put(CalendarContract.Events.DTSTART, event.start);
        values.put(CalendarContract.Events.DTEND, event.end);
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, event.timeZone == null ? TimeZone.getDefault().getID() : event.timeZone);
    }

    /**
     * Adds the event and its reminder to the app's calendar. Returns {status, event id}: status 0
     * added, -1 failed, -2 no permission.
     */
    public static long[] addCalendarEvent(Context context, CalendarEvent event) {
        if (!permitted(context)) {
            return new long[]{-2, 0};
        }
        long calendarId = getCalendarAccountId(context);
        if (calendarId < 0) {
            return new long[]{-1, 0};
        }
        ContentValues values = new ContentValues();
        fillEventValues(event, values);
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        try {
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
            if (uri == null) {
                return new long[]{-1, 0};
            }
            long eventId = ContentUris.parseId(uri);
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminder.put(CalendarContract.Reminders.MINUTES, event.reminderMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            if (context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
                return new long[]{-1, eventId};
            }
            event.id = eventId;
            return new long[]{0, eventId};
        } catch (RuntimeException e) {
            return new long[]{-1, 0};
        }
    }

    /** The events of the calendar calendarId, or null when they cannot be read. */
    public static List<CalendarEvent> queryAccountEvents(Context context, long calendarId) {
        if (!permitted(context) || calendarId < 0) {
            return null;
        }
        String[] columns = {CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                CalendarContract.Events.EVENT_TIMEZONE};
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, columns,
                CalendarContract.Events.CALENDAR_ID + " = ?", new String[]{String.valueOf(calendarId)}, null)) {
            if (cursor == null) {
                return null;
            }
            List<CalendarEvent> events = new ArrayList<>();
            while (cursor.moveToNext()) {
                CalendarEvent event = new CalendarEvent(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                        cursor.getLong(4), cursor.getLong(5), 0, cursor.getString(6));
                event.id = cursor.getLong(0);
                events.add(event);
            }
            return events;
        } catch (RuntimeException e) {
            return null;
        }
    }
}

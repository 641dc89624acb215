/*
 * Formats and parses dates in the China locale, using the device's default time zone. The format
 * texts all derive from the one private format helper. The parsers go the other way, and
 * stringTolong turns a parse failure into 0. The week and month tests build a Calendar from the
 * current time on every call.
 */
package com.cymedex.achievements.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts as the server and the screens use them ("yyyy-MM-dd HH:mm:ss" and its parts), and
 * the day and week tests of the event board.
 */
public class DateUtil {

    /**
     * A new SimpleDateFormat is made on each call because instances are not thread-safe, so this
     * helper can be called from any thread.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getStringDateYM() {
        return format("yyyy-MM", new Date());
    }

    public static String getStringDateM() {
        return format("MM", new Date());
    }

    public static String getStringDate() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String getStringDateYMD(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String getStringDateYMDHM(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    public static String getStringDataYMD(long time) {
        return format("yyyy-MM-dd", new Date(time));
    }

    public static String getStringDataYMDHMS(long time) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(time));
    }

    public static String getStringDataY(long time) {
        return format("yyyy", new Date(time));
    }

    public static String getStringDataM(long time) {
        return format("MM", new Date(time));
    }

    public static String getStringDataD(long time) {
        return format("dd", new Date(time));
    }

    /**
     * The weekday of a "yyyy-MM-dd" date, such as "周三"; "" when the text is no date.
     */
    public static String getWeekStr(String ymd) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(ymd));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the index starts at Sunday;
            // for example, Wednesday is 4, which gives index 3 and "周三".
            return "周" + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
        } catch (ParseException e) {
            return "";
        }
    }

    public static boolean isToday(long time) {
        // Comparing the "yyyy-MM-dd" texts makes this a calendar-day test: any two times between
        // midnight and midnight of the same local day match.
        return getStringDataYMD(time).equals(getStringDataYMD(System.currentTimeMillis()));
    }

    /**
     * Whether time falls in this week, Monday to Sunday.
     */
    public static boolean isThisWeekSUNDAY(long time) {
        // The start is set to this week's Monday at 00:00:00.000, with Monday as the first day, so
        // a Sunday counts as the end of the current week and not the start of the next.
        Calendar start = Calendar.getInstance();
        start.setFirstDayOfWeek(Calendar.MONDAY);
        start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        // The end is the next Monday at 00:00, exclusive; for example, a Sunday at 23:59 is inside
        // the week and the following Monday at 00:00 is not.
        end.add(Calendar.DAY_OF_MONTH, 7);
        return time >= start.getTimeInMillis() && time < end.getTimeInMillis();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" in milliseconds; 0 when the text is no date.
     */
    public static long stringTolong(String time) {
        try {
            return dateToStamp(time);
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long dateToStamp(String time) throws ParseException {
        // This throws ParseException for text that does not match the full pattern; stringTolong
        // is the form that never throws.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
    }

    public static String stampToDate(long time) {
        return getStringDataYMD(time);
    }

    /**
     * Whether endTime has passed.
     */
    public static boolean DateCompare(long endTime) {
        return endTime < System.currentTimeMillis();
    }

    /**
     * The last day of this month, "yyyy-MM-dd".
     */
    public static String nowMonthYMD() {
        Calendar calendar = Calendar.getInstance();
        // getActualMaximum takes the month's real length, so a 30-day month gives day 30 and a
        // leap February gives 29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return getStringDateYMD(calendar.getTime());
    }

    public static long nowCt() {
        return System.currentTimeMillis();
    }
}

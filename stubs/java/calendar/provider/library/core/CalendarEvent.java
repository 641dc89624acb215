package calendar.provider.library.core;

/**
 * Stand-in for the calendar-provider helper's event (not served here; written from its callers
 * in utils/CalendarRemind): an event of the phone's calendar with a reminder a number of minutes
 * before its start.
 */
public class CalendarEvent {
    public long id;
    public String title;
    public String description;
    public String eventLocation;
    public long start;
    public long end;
    public int reminderMinutes;
    public String timeZone;

    public CalendarEvent(String title, String description, String eventLocation, long start, long end,
                         int reminderMinutes, String timeZone) {
        this.title = title;
        this.description = description;
        this.eventLocation = eventLocation;
        this.start = start;
        this.end = end;
        this.reminderMinutes = reminderMinutes;
        this.timeZone = timeZone;
    }

    @Override
    public String toString() {
        return "CalendarEvent{id=" + id + ", title=" + title + ", start=" + start + ", reminderMinutes=" + reminderMinutes + "}";
    }
}

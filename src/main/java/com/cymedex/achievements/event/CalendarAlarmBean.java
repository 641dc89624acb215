/*
 * Holds the fields of one calendar alarm; the public fields and their getters and setters read and
 * write the same values, and no checking or conversion happens here.
 */
package com.cymedex.achievements.event;

public class CalendarAlarmBean {
    public String title;
    public String description;
    public String eventLocation;
    /**
     * Times are kept as strings, and this class fixes no format for them.
     */
    public String startTimeString;
    public String endTimeString;
    public String rRule;
    public String eventId;
    /**
     * Stays 0 until set, and no unit is defined here.
     */
    public int advanceTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public String getStartTimeString() {
        return startTimeString;
    }

    public void setStartTimeString(String startTimeString) {
        this.startTimeString = startTimeString;
    }

    public String getEndTimeString() {
        return endTimeString;
    }

    public void setEndTimeString(String endTimeString) {
        this.endTimeString = endTimeString;
    }

    /**
     * The accessors keep the field's lower-case r, giving getrRule and setrRule rather than
     * getRRule.
     */
    public String getrRule() {
        return rRule;
    }

    public void setrRule(String rRule) {
        this.rRule = rRule;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getAdvanceTime() {
        return advanceTime;
    }

    public void setAdvanceTime(int advanceTime) {
        this.advanceTime = advanceTime;
    }
}

package com.alibaba.appmonitor.event;

/**
 * Stand-in for the Alibaba app monitor's event types (not served here): the channels a record
 * goes down, each with its event id.
 */
public enum EventType {
    ALARM(65501),
    COUNTER(65502),
    STAT(65503);

    private final int eventId;

    EventType(int eventId) {
        this.eventId = eventId;
    }

    /**
     * Every channel is open: nothing here turns one off.
     */
    public boolean isOpen() {
        return true;
    }

    /**
     * The channel's event id.
     */
    public int getEventId() {
        return eventId;
    }
}

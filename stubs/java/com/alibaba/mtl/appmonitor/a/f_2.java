package com.alibaba.mtl.appmonitor.a;

/**
 * Stand-in for the Alibaba app monitor's event types (not served here): the channels a record
 * goes down, each with its event id.
 */
public enum f_2 {
    ALARM(65501),
    COUNTER(65502),
    STAT(65503);

    private final int eventId;

    f_2(int eventId) {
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
    public int a() {
        return eventId;
    }
}

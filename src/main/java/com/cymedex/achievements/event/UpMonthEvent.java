/*
 * Holds a record id and a finished value, both strings, set together by the constructor and
 * changeable later through setters; it contains no other logic.
 */
package com.cymedex.achievements.event;

public class UpMonthEvent {
    public String id;
    public String finished;

    public UpMonthEvent(String id, String finished) {
        this.id = id;
        this.finished = finished;
    }

    public String getFinished() {
        return finished;
    }

    public String getId() {
        return id;
    }

    public void setFinished(String finished) {
        this.finished = finished;
    }

    public void setId(String id) {
        this.id = id;
    }
}

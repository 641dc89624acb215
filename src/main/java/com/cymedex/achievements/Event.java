package com.cymedex.achievements;

/**
 * A message on the EventBus: which one it is (an EventIndex constant) and what it carries.
 */
public class Event {
    public String index;
    public Object data;

    public Event(String index, Object data) {
        this.index = index;
        this.data = data;
    }

    public String getIndex() {
        return index;
    }

    public Object getData() {
        return data;
    }
}

package com.cymedex.achievements.team.bean;

/**
 * The new place of one of today's events after a drag, sent as JSON to modifyEventOrder: index
 * counts down from the top row, changed tells that the event was moved into today from another
 * group.
 */
public class AdjustPositionBean {
    public String id;
    public int index;
    public boolean changed;

    public AdjustPositionBean(String id, int index, boolean changed) {
        this.id = id;
        this.index = index;
        this.changed = changed;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}

/*
 * Mutable holder for a count and a visibility flag, with the flag starting as visible.
 */
package com.cymedex.achievements.event;

public class ElBean {
    public int count;
    public boolean show = true;

    public ElBean(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

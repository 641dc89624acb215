/*
 * Holds a title, an int type and a show flag, all three set together by the only constructor.
 */
package com.cymedex.achievements.team.bean;

public class TestPaperBean {
    public String title;
    /**
     * An int code whose meaning is not defined in this class.
     */
    public int type;
    /**
     * Has its own setter, so it can be flipped after construction while title and type keep their
     * values.
     */
    public boolean show;

    public TestPaperBean(String title, int type, boolean show) {
        this.title = title;
        this.type = type;
        this.show = show;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}

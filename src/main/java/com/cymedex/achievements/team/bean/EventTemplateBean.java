package com.cymedex.achievements.team.bean;

/**
 * A monthly target template. A custom one is the row for typing a new title.
 */
public class EventTemplateBean {
    public int id;
    /** Blank until typed, so a new custom row reads as unfilled. */
    public String title = "";
    public boolean custom;
    /** The target value typed for this title, sent as the target event's description. */
    public String value;

    public EventTemplateBean() {
    }

    public EventTemplateBean(boolean custom) {
        this.custom = custom;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCustom() {
        return custom;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

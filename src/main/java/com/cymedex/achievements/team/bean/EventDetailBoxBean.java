/*
 * Groups a titled list of event entries with a number and an expanded flag. show starts true, and
 * num is stored on its own, so it is not derived from the list's size.
 */
package com.cymedex.achievements.team.bean;

import java.util.List;

public class EventDetailBoxBean {
     public String title;
     public int num;
     public boolean show = true;

    public List<EventDetailBean> getEventDetailBeans() {
        return eventDetailBeans;
    }

    public void setEventDetailBeans(List<EventDetailBean> eventDetailBeans) {
        this.eventDetailBeans = eventDetailBeans;
    }



    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Stays null until setEventDetailBeans is called.
     */
    public List<EventDetailBean> eventDetailBeans;


    public String getTitle() {
        return title;
    }

    public void setNum(int num) {
        this.num = num;
    }
    public int getNum() {
        return this.num;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return this.show;
    }

}

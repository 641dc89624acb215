/*
 * Pairs a section title with its event entries and an expanded flag. The two constructors differ
 * only in whether show is passed in or left at its default of true.
 */
package com.cymedex.achievements.team.bean;

import java.util.List;

public class EventListBean {

  public String title;
  public List<EventDetailBean> eventDetailBeans;

  public boolean show = true;

    public List<EventDetailBean> getEventDetailBeans() {
        return eventDetailBeans;
    }

    public void setEventDetailBeans(List<EventDetailBean> eventDetailBeans) {
        this.eventDetailBeans = eventDetailBeans;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves show true. The list is stored as the same reference, so later changes to it are seen
     * here.
     */
    public EventListBean(String title, List<EventDetailBean> eventDetailBeans) {
      this.eventDetailBeans = eventDetailBeans;
      this.title = title;
    }
    public EventListBean(String title, boolean show, List<EventDetailBean> eventDetailBeans) {
        this.eventDetailBeans = eventDetailBeans;
        this.title = title;
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

/*
 * Plain data holder with a title, a boolean status and two time strings, plus getters and setters
 * for each. The one-argument constructor sets only the title, so status stays false and both time
 * fields stay null.
 */
package com.cymedex.achievements.event;

public class SonEventBean {
    public String title;
    public boolean status;
    public String endtime;
    public String time;

    public String getEndtime() {
        return endtime;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isStatus() {
        return status;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SonEventBean(){}
    public SonEventBean(String title){
        this.title=title;
    }
}

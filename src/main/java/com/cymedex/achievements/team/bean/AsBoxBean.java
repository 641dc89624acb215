/*
 * Groups several AsBean records under one title, with a stored total and a show flag that starts
 * true.
 */
package com.cymedex.achievements.team.bean;

import java.util.List;

public class AsBoxBean  {

    public String title;

    /**
     * Stored, not summed from asBeans, so adding or changing members does not update it.
     */
    public double totalSalary;//总金额

    public List<AsBean> asBeans;

    /**
     * Starts true, so a new box is shown until setShow(false) is called.
     */
    public boolean show=true;

    public List<AsBean> getAsBeans() {
        return asBeans;
    }

    public String getTitle() {
        return title;
    }

    public double getTotalSalary() {
        return totalSalary;
    }

    public boolean isShow() {
        return show;
    }

    public void setAsBeans(List<AsBean> asBeans) {
        this.asBeans = asBeans;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalSalary(double totalSalary) {
        this.totalSalary = totalSalary;
    }
}

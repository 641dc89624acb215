/*
 * Carries one user's monthly score summary: base, project, event and goal amounts, a stored total,
 * the month label and a combined event list. It also holds three parallel groups of fields for the
 * three categories named in the field comments, and each group has an amount, an average, a show
 * flag and its own event list. The bean does no arithmetic, so every figure, including the total
 * and the averages, is whatever the caller stores. Lists are held and returned by reference, not
 * copied.
 */
package com.cymedex.achievements.team.bean;

import java.util.List;

public class AsBean {

    public String id;
    public String tenantCode;
    public String applicationCode;
    public String creator;
    public long createDate;
    public String modifier;
    public long modifyDate;
    public int delFlag;
    public String ids;
    public String idString;
    public boolean newRecord;
    public String userId;
    public double basicSalary;//当月底薪
    public double itemSalary;//当月项目分
    public double eventSalary;//当月事件分
    /**
     * Not derived here: setTotalSalary stores the given value as is. If basicSalary, itemSalary or
     * eventSalary change afterwards, the total stays stale until it is set again.
     */
    public double totalSalary;//底薪和项目事件的总和
    public String yearMonthStr;//月份
    /**
     * A combined list kept apart from the three per-category lists below. Nothing here keeps those
     * lists as subsets of this one, and it is null until set.
     */
    public List<EventDetailBean> eventList;
    public  double typeStatus1Earn;//荣誉+
    public  double typeStatus2Earn;//标兵+
    /**
     * Kept as a plain double with no sign enforced, so whether the penalty is stored as a negative
     * or a positive number is up to the caller. Any code that sums these amounts must agree on
     * that choice.
     */
    public  double typeStatus3Earn;//处罚-

    /**
     * These three flags start true, unlike the other booleans, so a fresh bean has every category
     * marked as shown. Each setter toggles one flag independently.
     */
    public boolean typeStatus1show=true;
    public boolean typeStatus2show=true;
    public boolean typeStatus3show=true;

    /**
     * One list per category, numbered 1 to 3 like the amount and average fields. Group n uses
     * typeStatusnEarn, typeStatusnshow, typeStatusneventList and typeStatusnAverage together.
     */
    public List<EventDetailBean> typeStatus1eventList;
    public List<EventDetailBean> typeStatus2eventList;
    public List<EventDetailBean> typeStatus3eventList;

    /**
     * Averages are stored, not computed. Nothing here divides an amount by a list size, so an
     * empty or null list cannot cause a division error in this class.
     */
    public  double typeStatus1Average;//荣誉+平均
    public  double typeStatus2Average;//标兵+平均
    public  double typeStatus3Average;//处罚-平均

    /**
     * Kept separate from totalSalary. The total field's comment names only the base, project and
     * event parts, and no code here adds the goal in.
     */
    public double goalSalary;//目标完成分


    public String getApplicationCode() {
        return applicationCode;
    }

    public double getBasicSalary() {
        return basicSalary;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCreator() {
        return creator;
    }

    public int getDelFlag() {
        return delFlag;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes events changes this bean's
     * list.
     */
    public List<EventDetailBean> getEventList() {
        return eventList;
    }

    public double getEventSalary() {
        return eventSalary;
    }

    public String getId() {
        return id;
    }

    public String getIdString() {
        return idString;
    }

    public String getIds() {
        return ids;
    }

    public double getItemSalary() {
        return itemSalary;
    }

    public String getModifier() {
        return modifier;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public double getTotalSalary() {
        return totalSalary;
    }

    public String getUserId() {
        return userId;
    }

    public String getYearMonthStr() {
        return yearMonthStr;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public void setBasicSalary(double basicSalary) {
        this.basicSalary = basicSalary;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setEventList(List<EventDetailBean> eventList) {
        this.eventList = eventList;
    }

    public void setEventSalary(double eventSalary) {
        this.eventSalary = eventSalary;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setItemSalary(double itemSalary) {
        this.itemSalary = itemSalary;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setTotalSalary(double totalSalary) {
        this.totalSalary = totalSalary;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setYearMonthStr(String yearMonthStr) {
        this.yearMonthStr = yearMonthStr;
    }

    public double getTypeStatus1Earn() {
        return typeStatus1Earn;
    }

    public double getTypeStatus2Earn() {
        return typeStatus2Earn;
    }

    public double getTypeStatus3Earn() {
        return typeStatus3Earn;
    }

    public void setTypeStatus1Earn(double typeStatus1Earn) {
        this.typeStatus1Earn = typeStatus1Earn;
    }

    public void setTypeStatus2Earn(double typeStatus2Earn) {
        this.typeStatus2Earn = typeStatus2Earn;
    }

    public void setTypeStatus3Earn(double typeStatus3Earn) {
        this.typeStatus3Earn = typeStatus3Earn;
    }

    public boolean isTypeStatus1show() {
        return typeStatus1show;
    }

    public boolean isTypeStatus2show() {
        return typeStatus2show;
    }

    public boolean isTypeStatus3show() {
        return typeStatus3show;
    }

    public void setTypeStatus1show(boolean typeStatus1show) {
        this.typeStatus1show = typeStatus1show;
    }

    public void setTypeStatus2show(boolean typeStatus2show) {
        this.typeStatus2show = typeStatus2show;
    }

    public void setTypeStatus3show(boolean typeStatus3show) {
        this.typeStatus3show = typeStatus3show;
    }

    public List<EventDetailBean> getTypeStatus1eventList() {
        return typeStatus1eventList;
    }

    public List<EventDetailBean> getTypeStatus2eventList() {
        return typeStatus2eventList;
    }

    public List<EventDetailBean> getTypeStatus3eventList() {
        return typeStatus3eventList;
    }

    public void setTypeStatus1eventList(List<EventDetailBean> typeStatus1eventList) {
        this.typeStatus1eventList = typeStatus1eventList;
    }

    public void setTypeStatus2eventList(List<EventDetailBean> typeStatus2eventList) {
        this.typeStatus2eventList = typeStatus2eventList;
    }

    public void setTypeStatus3eventList(List<EventDetailBean> typeStatus3eventList) {
        this.typeStatus3eventList = typeStatus3eventList;
    }

    public double getTypeStatus1Average() {
        return typeStatus1Average;
    }

    public double getTypeStatus2Average() {
        return typeStatus2Average;
    }

    public double getTypeStatus3Average() {
        return typeStatus3Average;
    }

    public void setTypeStatus1Average(double typeStatus1Average) {
        this.typeStatus1Average = typeStatus1Average;
    }

    public void setTypeStatus2Average(double typeStatus2Average) {
        this.typeStatus2Average = typeStatus2Average;
    }

    public void setTypeStatus3Average(double typeStatus3Average) {
        this.typeStatus3Average = typeStatus3Average;
    }

    public double getGoalSalary() {
        return goalSalary;
    }

    public void setGoalSalary(double goalSalary) {
        this.goalSalary = goalSalary;
    }
}

/*
 * Models one event entry and, through the constructors that set type to 1, a grouping row or a tip
 * row in the same list. Grouping rows carry a title, group, view id and low, high and total
 * counts. Entries carry audit status, scores and record metadata. lowOrHigh adds to a row's low
 * and high counters by scanning a list of entries, and getTipText derives a label from the show
 * flag. Fields are public, so the accessors and direct field access reach the same state.
 */
package com.cymedex.achievements.team.bean;

import com.cymedex.achievements.login.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class EventDetailBean implements Serializable{
    public String title;
    public String description;
    /**
     * Stays 0 for the no-arg, title/description and title-only constructors; the grouping and tip
     * constructors switch it to 1, and setType can override either.
     */
    public int type = 0;
    public int viewId;
    public String group;
    public int highScoreSize;
    public int lowScoreSize;
    public int eventSize;
    public boolean tip;
    /**
     * Starts true, so every row is expanded unless a constructor or setShow says otherwise; the
     * tip constructor forces it to false.
     */
    public boolean show = true;

    public EventDetailBean() {}

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Builds a plain entry: type stays 0 and show stays true.
     */
    public EventDetailBean(String title, String description) {
        this.title = title;
        this.description = description;
    }

    /**
     * Builds a grouping row with type 1 and stores its counters as given; lowOrHigh later adds to
     * highScoreSize and lowScoreSize rather than replacing them.
     */
    public EventDetailBean(String title, boolean show, int viewId, String group, int highScoreSize, int lowScoreSize, int eventSize) {
        this.title = title;
        this.show = show;
        type = 1;
        this.viewId = viewId;
        this.group = group;
        this.highScoreSize = highScoreSize;
        this.lowScoreSize = lowScoreSize;
        this.eventSize = eventSize;
    }

    /**
     * Title-only entry with type 0; every counter starts at 0.
     */
    public EventDetailBean(String title) {
        this.title = title;
    }

    /**
     * Builds a tip row: type 1 like a grouping row, but collapsed (show false) and with a null
     * title, so getTipText starts on the second label.
     */
    public EventDetailBean(boolean tip) {
        this.tip = tip;
        type = 1;
        show =false;
    }

    /**
     * The label follows show directly: while show is true the first label is returned, and after
     * setShow(false) the second, so flipping show is what toggles the text.
     */
    public String getTipText() {
        return show ? "收起历史" : "显示历史";
    }

    public boolean isShow() {
        return show;
    }


    /**
     * Returns this so a caller can chain setShow, setViewId, setGroup and setChanged on one row.
     */
    public EventDetailBean setShow(boolean show) {
        this.show = show;
        return this;
    }

    public int getViewId() {
        return viewId;
    }

    public EventDetailBean setViewId(int viewId) {
        this.viewId = viewId;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public EventDetailBean setGroup(String group) {
        this.group = group;
        return this;
    }

    public int getHighScoreSize() {
        return highScoreSize;
    }

    public void setHighScoreSize(int highScoreSize) {
        this.highScoreSize = highScoreSize;
    }

    public int getLowScoreSize() {
        return lowScoreSize;
    }

    public void setLowScoreSize(int lowScoreSize) {
        this.lowScoreSize = lowScoreSize;
    }

    public int getEventSize() {
        return eventSize;
    }

    public void setEventSize(int eventSize) {
        this.eventSize = eventSize;
    }

    public boolean isTip() {
        return tip;
    }

    public void setTip(boolean tip) {
        this.tip = tip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * The fields from here down describe an event entry; lowOrHigh reads only auditingStatus,
     * score and administratorScore from the entries it is given.
     */
    public String creator;
    public long createDate;
    public String modifier;
    public long modifyDate;
    public String remark;
    public String userId;
    public int delFlag;
    public String yearMonthStr;
    /**
     * Chooses which score lowOrHigh uses: 1 uses score, 2 uses administratorScore, and any other
     * value leaves the entry out of both counters.
     */
    public int auditingStatus;
    public int score;
    public String tenantCode;
    public String finished;
    public String applicationCode;
    public String assignUserId;
    public UserInfo assignUserVo;
    public int administratorScore;
    public int period;
    public String ids;
    public int labelStatus;
    public boolean changed;
    public double salary;
    public long endTime;
    public String id;
    public String idString;
    public int typeStatus;
    public String imgs;
    public int assignStatus;
    public boolean newRecord;
    public int unReadCount;

    // Counts audited events with a low (<= 5) or high (>= 8) effective score
    public void lowOrHigh(List<EventDetailBean> eventDetailBeans){
             // A null or empty list leaves both counters untouched. Nothing resets them here, so
             // the counts add to whatever this row already holds, and calling this twice with the
             // same list doubles them.
             if(eventDetailBeans==null || eventDetailBeans.size()==0){
                 return;
             }
        for (int i = 0; i < eventDetailBeans.size(); i++) {
           EventDetailBean  eventDetailBean = eventDetailBeans.get(i);
            // Entries with any other audit status are skipped. Example, as (status, score): (1,
            // score 4), (2, admin 9), (1, score 7), (0, score 3) give one low and one high; 7
            // falls in the gap and status 0 is ignored.
            if (eventDetailBean.getAuditingStatus() == 1 || eventDetailBean.getAuditingStatus() == 2) {
                // The local auditingStatus holds the chosen score, not the status; it would stay 0
                // only if neither branch ran, which the outer test rules out.
                int auditingStatus = 0;
                if (eventDetailBean.getAuditingStatus() == 1) {
                    auditingStatus = eventDetailBean.getScore();
                } else if (eventDetailBean.getAuditingStatus() == 2) {
                    auditingStatus = eventDetailBean.getAdministratorScore();
                }
                // Scores 6 and 7 match neither branch and are not counted; any score of 5 or less,
                // negatives included, counts as low.
                if (auditingStatus <= 5) {
                    lowScoreSize++;
                } else if (auditingStatus >= 8) {
                    highScoreSize++;
                }
            }
        }
    }

    public int getAdministratorScore() {
        return administratorScore;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public int getAssignStatus() {
        return assignStatus;
    }

    public String getAssignUserId() {
        return assignUserId;
    }

    public UserInfo getAssignUserVo() {
        return assignUserVo;
    }

    public int getAuditingStatus() {
        return auditingStatus;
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

    public long getEndTime() {
        return endTime;
    }

    public String getFinished() {
        return finished;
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

    public String getImgs() {
        return imgs;
    }

    public int getLabelStatus() {
        return labelStatus;
    }

    public String getModifier() {
        return modifier;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public int getPeriod() {
        return period;
    }

    public String getRemark() {
        return remark;
    }

    public double getSalary() {
        return salary;
    }

    public int getScore() {
        return score;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public int getTypeStatus() {
        return typeStatus;
    }

    public String getUserId() {
        return userId;
    }

    public String getYearMonthStr() {
        return yearMonthStr;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    /**
     * Chainable like setShow; the other entry setters return void.
     */
    public EventDetailBean setChanged(boolean changed) {
        this.changed = changed;
        return this;
    }

    public void setAdministratorScore(int administratorScore) {
        this.administratorScore = administratorScore;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public void setAssignStatus(int assignStatus) {
        this.assignStatus = assignStatus;
    }

    public void setAssignUserId(String assignUserId) {
        this.assignUserId = assignUserId;
    }

    public void setAssignUserVo(UserInfo assignUserVo) {
        this.assignUserVo = assignUserVo;
    }

    public void setAuditingStatus(int auditingStatus) {
        this.auditingStatus = auditingStatus;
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

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFinished(String finished) {
        this.finished = finished;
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

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setLabelStatus(int labelStatus) {
        this.labelStatus = labelStatus;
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

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSalary(double salary) {
        this.salary = salary;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setTypeStatus(int typeStatus) {
        this.typeStatus = typeStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setYearMonthStr(String yearMonthStr) {
        this.yearMonthStr = yearMonthStr;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}

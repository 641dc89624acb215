/*
 * Holds one user's attempt at an examination, linked to it through examinationId and userId. It
 * stores the answer, correct and incorrect counts, score, start and end times, and submit and mark
 * status. Every field is public with a matching getter and setter, and no method checks or derives
 * any value, so keeping the fields consistent is left to whoever fills the record. The class is
 * Serializable, so it can be passed whole wherever Java serialization is used.
 */
package com.cymedex.achievements.team.bean;

import java.io.Serializable;

public class ExamRecord implements Serializable{
    public String creator;
    public long createDate;
    public String modifier;
    public long modifyDate;
    public int delFlag;
    public String applicationCode;
    public String tenantCode;
    /**
     * The correct and incorrect counts are Strings, not numbers, so any arithmetic on them needs
     * parsing and must handle null or non-numeric text.
     */
    public String inCorrectNumber;
    public String answer;
    /**
     * startTime and endTime are longs that default to 0, so an unset time reads as 0.
     */
    public long endTime;
    public String correctNumber;
    /**
     * Links this record to an ExaminationItem by id; nothing here checks that the id matches a
     * loaded examination.
     */
    public String examinationId;
    public String userId;
    public String ids;
    public String id;
    public String idString;
    /**
     * submitStatus and markStatus are plain ints with no defined values in this class; an unset
     * record reads 0 for both.
     */
    public int submitStatus;
    public int markStatus;
    public String type;
    /**
     * score is a String here, unlike the int score in ExaminationItem and its ExtraMap, so values
     * moving between these types need conversion.
     */
    public String score;
    public long startTime;
    public boolean newRecord;

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getInCorrectNumber() {
        return inCorrectNumber;
    }

    public void setInCorrectNumber(String inCorrectNumber) {
        this.inCorrectNumber = inCorrectNumber;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCorrectNumber() {
        return correctNumber;
    }

    public void setCorrectNumber(String correctNumber) {
        this.correctNumber = correctNumber;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdString() {
        return idString;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    public int getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(int markStatus) {
        this.markStatus = markStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}

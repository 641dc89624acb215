/*
 * Plain data holder for one comment record tied to an event, with sender, recipient, related users
 * and an embedded UserInfo. Every field is public and also reachable through a getter and setter,
 * so either route changes the same value. No method validates, converts or derives anything; each
 * accessor reads or writes exactly one field.
 */
package com.cymedex.achievements.event;

import com.cymedex.achievements.login.bean.UserInfo;

public class WordsBean {
    public String applicationCode;
    /**
     * createDate and modifyDate are stored as raw long numbers; this class does no conversion, so
     * any date formatting happens in the code that reads them.
     */
    public long createDate;
    public String creator;
    /**
     * delFlag and readFlag are plain ints with no range check, and this class gives no meaning to
     * any particular value.
     */
    public int delFlag;
    public String eventId;
    public String id;
    public String idString;
    /**
     * ids and relatedUserIds are each held as one String; nothing here splits or parses them.
     */
    public String ids;
    public String modifier;
    public long modifyDate;
    public String msg;
    public int readFlag;
    public boolean newRecord;
    public String relatedUserIds;
    public String tenantCode;
    public String toUserId;
    public String userId;
    /**
     * getUserVo returns this same UserInfo instance, so changes made through it change this record
     * too.
     */
    public UserInfo userVo;
    public String sendUserId;

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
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

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Uses the is-prefix accessor form because the field is a boolean.
     */
    public boolean isNewRecord() {
        return newRecord;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public String getRelatedUserIds() {
        return relatedUserIds;
    }

    public void setRelatedUserIds(String relatedUserIds) {
        this.relatedUserIds = relatedUserIds;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public UserInfo getUserVo() {
        return userVo;
    }

    public void setUserVo(UserInfo userVo) {
        this.userVo = userVo;
    }

}

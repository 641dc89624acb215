/*
 * Holds the fields of one tenant record: identifiers, name, code and description, audit fields for
 * creation and modification, a string status and an admin id. All fields are public and stored as
 * given. The getters and setters add no checks or conversions, so callers may also read and write
 * the fields directly with the same effect.
 */
package com.cymedex.achievements.team.bean;

public class CreateTeam {

    /**
     * id, ids and idString are three separate fields with no link between them; setting one leaves
     * the others untouched.
     */
    public String id;
    public String tenantName;
    public String tenantCode;
    public String applicationCode;
    public String creator;
    /**
     * createDate and modifyDate are longs that default to 0. Nothing updates modifyDate when
     * another setter runs.
     */
    public long createDate;
    public String modifier;
    public long modifyDate;
    /**
     * delFlag starts at 0 and newRecord at false on a fresh object, and their setters accept any
     * value.
     */
    public int delFlag;
    public String ids;
    public String idString;
    public boolean newRecord;
    public String advanceAdminAId;
    /**
     * status is a String here, unlike the int status in AddExaminationBean. Values of this field
     * must be compared as strings, for example with equals rather than ==.
     */
    public String status;
    public String tenantDesc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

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

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getIdString() {
        return idString;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public String getAdvanceAdminAId() {
        return advanceAdminAId;
    }

    public void setAdvanceAdminAId(String advanceAdminAId) {
        this.advanceAdminAId = advanceAdminAId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTenantDesc() {
        return tenantDesc;
    }

    public void setTenantDesc(String tenantDesc) {
        this.tenantDesc = tenantDesc;
    }
}

/*
 * Carries one selectable answer option of a question, as held in SubjectDto.options, with audit
 * fields and a select flag. All fields are public and the accessors read and write them directly,
 * with no checks.
 */
package com.cymedex.achievements.team.bean;

import java.io.Serializable;

/**
 * Serializable because SubjectDto is Serializable and holds a List<Options>; Java serialization of
 * a SubjectDto with options would throw if Options could not be written too.
 */
public class Options implements Serializable {

    public String id;
    public String subjectChoicesId;
    public String optionContent;
    public String optionName;
    public String tenantCode;
    public String creator;
    /**
     * createDate and modifyDate are long values here, whereas SubjectDto and RankBean.CurrentUser
     * keep their dates as String, so values need converting when moved between these beans.
     */
    public long createDate;
    public String modifier;
    public long modifyDate;
    public int delFlag;
    public String applicationCode;
    public String idString;
    public String ids;
    public String newRecord;
    /**
     * select is false for a new instance unless set; because SubjectDto.getOptions returns its own
     * list, calling setSelect on an entry changes the option seen through that SubjectDto.
     */
    public boolean select;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getId() {
        return id;
    }

    public String getSubjectChoicesId() {
        return subjectChoicesId;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getCreator() {
        return creator;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getModifier() {
        return modifier;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public String getIdString() {
        return idString;
    }

    public String getIds() {
        return ids;
    }

    public String getNewRecord() {
        return newRecord;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubjectChoicesId(String subjectChoicesId) {
        this.subjectChoicesId = subjectChoicesId;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setNewRecord(String newRecord) {
        this.newRecord = newRecord;
    }
}

/*
 * Holds the full definition of one question: name, category, type codes, score, analysis, level,
 * its place in an examination, audit fields, the recorded answer and the list of options. Being
 * Serializable, the whole question, options included, can be written with Java serialization as
 * one object. Accessors read and write the fields directly, with no checks and no copies.
 */
package com.cymedex.achievements.team.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes every non-transient field, so options and answer go out with the
 * object; an ExamRecord that is not Serializable at runtime would make writing a SubjectDto with a
 * non-null answer throw NotSerializableException.
 */
public class SubjectDto implements Serializable {

    public String id;
    public String subjectName;
    public String categoryId;
    /**
     * choicesType and type are bare int codes with no meaning defined in this class, and 0 is also
     * the value of an unset field.
     */
    public int choicesType;
    public int type;
    public int score;
    public String analysis;
    public int level;
    /**
     * Of type ExamRecord, unlike SubjectBean.answer and SaveAndNext.answer, which are Strings.
     */
    public ExamRecord answer;
    public String examinationId;
    /**
     * An int here, but a String in SubjectBean and SaveAndNext.
     */
    public int serialNumber;
    public String examinationRecordId;
    public String tenantCode;
    public String creator;
    /**
     * Dates are Strings here but long values in Options.
     */
    public String createDate;
    public String modifyDate;
    public int delFlag;
    public String applicationCode;
    public String idString;
    public String ids;
    /**
     * Null until set; getOptions returns this same list, so a select flag changed on an entry is
     * seen by anyone holding this SubjectDto.
     */
    public List<Options> options;

    public String getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getChoicesType() {
        return choicesType;
    }

    public int getType() {
        return type;
    }

    public int getScore() {
        return score;
    }

    public String getAnalysis() {
        return analysis;
    }

    public int getLevel() {
        return level;
    }

    public ExamRecord getAnswer() {
        return answer;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public int getSerialNumber() {
        return serialNumber;
    }

    public String getExaminationRecordId() {
        return examinationRecordId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public String getCreator() {
        return creator;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getModifyDate() {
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

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setChoicesType(int choicesType) {
        this.choicesType = choicesType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAnswer(ExamRecord answer) {
        this.answer = answer;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setExaminationRecordId(String examinationRecordId) {
        this.examinationRecordId = examinationRecordId;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setModifyDate(String modifyDate) {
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
}

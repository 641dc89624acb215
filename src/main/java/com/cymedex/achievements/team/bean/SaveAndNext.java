/*
 * Groups the values of one answer submission: examination, exam record, user and subject ids, the
 * question's serial number, a type and the answer text. All seven fields are Strings, and there is
 * only the default constructor, so each value is set one at a time before the object is used.
 */
package com.cymedex.achievements.team.bean;

public class SaveAndNext {

    public String examinationId;
    /**
     * A String here while SubjectDto.serialNumber is an int, so a value taken from a SubjectDto
     * needs converting before it is stored.
     */
    public String serialNumber;
    public String userId;
    public String subjectId;
    public String type;
    public String examRecordId;
    /**
     * Free text; nothing here checks it against the subject's options.
     */
    public String answer;

    public String getExaminationId() {
        return examinationId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getUserId() {
        return userId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getType() {
        return type;
    }

    public String getExamRecordId() {
        return examRecordId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setExamRecordId(String examRecordId) {
        this.examRecordId = examRecordId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}

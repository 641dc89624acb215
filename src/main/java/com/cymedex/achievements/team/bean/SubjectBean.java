/*
 * Describes one question within an exam record: ids, serial number, score, answer, answer type and
 * type, with the full question definition nested as a SubjectDto. The bean only stores values and
 * links to other records through the examRecordId, subjectId and userId strings.
 */
package com.cymedex.achievements.team.bean;

public class SubjectBean {

    public String answer;
    public int answerType;
    public String examRecordId;
    public String id;
    public int score;
    /**
     * A String here but an int in SubjectDto, so the two cannot be compared directly with equals.
     */
    public String serialNumber;
    /**
     * Null until set; the question's options are reached through subject.getOptions().
     */
    public SubjectDto subject;
    public String subjectId;
    public int type;
    public String userId;

    public String getAnswer() {
        return answer;
    }

    public int getAnswerType() {
        return answerType;
    }

    public String getExamRecordId() {
        return examRecordId;
    }

    public String getId() {
        return id;
    }

    public int getScore() {
        return score;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public SubjectDto getSubject() {
        return subject;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public void setExamRecordId(String examRecordId) {
        this.examRecordId = examRecordId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSubject(SubjectDto subject) {
        this.subject = subject;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

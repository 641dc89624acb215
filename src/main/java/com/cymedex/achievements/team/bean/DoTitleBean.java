/*
 * Groups an exam record, its examination and a subject into one holder with public fields and
 * plain accessors; nothing links the three values, so callers must set each one themselves.
 */
package com.cymedex.achievements.team.bean;

public class DoTitleBean {
    public ExamRecord examRecord;
    public ExaminationItem examination;
    public SubjectDto subjectDto;

    public ExamRecord getExamRecord() {
        return examRecord;
    }

    public ExaminationItem getExamination() {
        return examination;
    }

    public SubjectDto getSubjectDto() {
        return subjectDto;
    }

    public void setExamRecord(ExamRecord examRecord) {
        this.examRecord = examRecord;
    }

    public void setExamination(ExaminationItem examination) {
        this.examination = examination;
    }

    public void setSubjectDto(SubjectDto subjectDto) {
        this.subjectDto = subjectDto;
    }
}

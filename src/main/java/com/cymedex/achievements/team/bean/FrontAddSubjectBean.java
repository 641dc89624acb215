/*
 * Carries one subject for an examination: its type, name, option list, choices type, an answer,
 * its id and the examinationId it belongs to. The class only stores the options and the answer,
 * and no method checks that the answer matches any option.
 */
package com.cymedex.achievements.team.bean;

import java.util.List;

public class FrontAddSubjectBean {
    public int type;
    public String subjectName;
    /**
     * Keeps the list reference passed to setOptions, so later changes to that list show through
     * this bean.
     */
    public List<Options> options;
    public int choicesType;
    public String id;
    public String examinationId;
    public Answer answer;

    public Answer getAnswer() {
        return answer;
    }

    public void setAnswer(Answer answer) {
        this.answer = answer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public int getChoicesType() {
        return choicesType;
    }

    public void setChoicesType(int choicesType) {
        this.choicesType = choicesType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }
}

/*
 * Pairs a user id with an examination id.
 */
package com.cymedex.achievements.team.bean;

public class StartExamination {
    public String examinationId;
    public String userId;

    /**
     * Takes userId first and examinationId second, the reverse of the field order; both are
     * Strings, so swapped arguments still compile.
     */
    public StartExamination(String userId, String examinationId) {
        this.userId = userId;
        this.examinationId = examinationId;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

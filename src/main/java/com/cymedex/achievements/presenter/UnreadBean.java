package com.cymedex.achievements.presenter;

/**
 * Three unread flags delivered through UnreadView.getunreadmapSuccess. Each flag is false unless
 * set.
 */
public class UnreadBean {

    public boolean administratorUnRead;
    public boolean colleaguesUnRead;
    public boolean studentUnRead;

    public boolean isAdministratorUnRead() {
        return administratorUnRead;
    }

    public void setAdministratorUnRead(boolean administratorUnRead) {
        this.administratorUnRead = administratorUnRead;
    }

    public boolean isColleaguesUnRead() {
        return colleaguesUnRead;
    }

    public void setColleaguesUnRead(boolean colleaguesUnRead) {
        this.colleaguesUnRead = colleaguesUnRead;
    }

    public boolean isStudentUnRead() {
        return studentUnRead;
    }

    public void setStudentUnRead(boolean studentUnRead) {
        this.studentUnRead = studentUnRead;
    }
}

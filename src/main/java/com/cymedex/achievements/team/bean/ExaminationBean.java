package com.cymedex.achievements.team.bean;

import java.util.List;

/**
 * One page of exams or exam records, not wrapped in a code. uiIndex is set by the app: the
 * category tab the page belongs to.
 */
public class ExaminationBean {
    public int pageNum;
    public int pageSize;
    public int total;
    public int uiIndex;
    public List<ExaminationItem> list;

    public List<ExaminationItem> getList() {
        return list;
    }

    public int getUiIndex() {
        return uiIndex;
    }

    public void setUiIndex(int uiIndex) {
        this.uiIndex = uiIndex;
    }
}

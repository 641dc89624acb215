package com.cymedex.achievements.team.bean;

import java.util.List;

/**
 * One page of the answers of an exam record, not wrapped in a code.
 */
public class WrongQuestionsBean {
    public int total;
    public List<SubjectBean> list;

    public List<SubjectBean> getList() {
        return list;
    }
}

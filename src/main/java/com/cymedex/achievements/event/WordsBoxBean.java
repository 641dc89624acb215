/*
 * Wraps a list of WordsBean entries under eventCommentList; the getter returns the stored list
 * itself, which is null until set.
 */
package com.cymedex.achievements.event;

import java.util.List;

public class WordsBoxBean {
    public List<WordsBean> eventCommentList;

    public List<WordsBean> getEventCommentList() {
        return eventCommentList;
    }

    public void setEventCommentList(List<WordsBean> eventCommentList) {
        this.eventCommentList = eventCommentList;
    }
}

/*
 * Receives each outcome of EventTargetFragmentPresenter as a success and error pair for list,
 * create, modify and delete.
 */
package com.cymedex.achievements.event.EventTargetFragmentMvp;

import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.team.bean.EventDetailBean;

import java.util.List;
import java.util.Map;

/**
 * Callbacks of EventTargetFragmentPresenter, on the main thread; errors get a message to show.
 */
public interface EventTargetFragmentView {
    /**
     * The list arrives as a map from a string key to lists of EventDetailBean.
     */
    void getpersonaleventlistSuccess(BaseResult<Map<String, List<EventDetailBean>>> result);

    void getpersonaleventlistError(String error);

    /**
     * getData() holds the new event's id.
     */
    void createpersonaleventSuccess(BaseResult<String> result);

    void createpersonaleventError(String error);

    /**
     * The modify reply is passed through without a typed payload.
     */
    void modifypersonaleventSuccess(BaseResult result);

    void modifypersonaleventError(String error);

    void deletepersonaleventSuccess();

    void deletepersonaleventError(String error);
}

/*
 * Callbacks the presenter calls on its view. The request callbacks arrive on the Android main
 * thread as success and error pairs, and the last two data callbacks receive the output of
 * dataConversio. Error methods get a code, a server message or handled exception text as a String.
 */
package com.cymedex.achievements.event.EventFragmentMvp;

import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.team.bean.EventListBean;
import com.cymedex.achievements.team.bean.NewEventListBean;

import java.util.List;
import java.util.Map;

public interface EventFragmentView extends BaseViews {

    void getpersonaleventlistSuccess(BaseResult<Map<String, List<EventDetailBean>>> baseBean);

    void getpersonaleventlistError(String msg);

    void modifypersonaleventSuccess(BaseResult baseBean, String id, String finished);

    void modifypersonaleventError(String msg);

    void getpersonaleventlistbysortedSuccess(BaseResult<List<NewEventListBean>> baseBean);

    void getpersonaleventlistbysortedError(String msg);

    /**
     * Receives the current-month and merged past-month groups first, then the completed month
     * groups.
     */
    void getEvent_All(List<EventListBean> event_all);

    void getEvent_Month_typeStatus2(List<EventDetailBean> eventDetailBeans);

    void modifyEventOrderSuccess(String msg);

    void modifyEventOrderError(String msg);
}

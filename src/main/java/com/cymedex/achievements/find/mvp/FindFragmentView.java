package com.cymedex.achievements.find.mvp;

import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.team.bean.CourseListBean;
import com.cymedex.achievements.team.bean.ExaminationBean;
import com.cymedex.achievements.team.bean.ExaminationItem;

import java.util.List;

/**
 * Callbacks the presenter invokes on the main thread, with one success method and one error method
 * per request. Each error method receives a message already converted from the exception, not the
 * exception itself.
 */
public interface FindFragmentView {
    void getDiscoverHotListSuccess(BaseResult<List<ExaminationItem>> result);
    void getDiscoverHotListError(String message);
    void examinationListSuccess(ExaminationBean examinationList);
    void examinationListError(String message);
    void courseListSuccess(CourseListBean courseListBean);
    void courseListError(String message);
}

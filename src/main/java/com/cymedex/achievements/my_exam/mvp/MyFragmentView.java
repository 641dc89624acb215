package com.cymedex.achievements.my_exam.mvp;

import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.team.bean.ExaminationBean;
import com.cymedex.achievements.team.bean.RankBean;

/**
 * One success and error pair per request in MyFragmentPresenter. Error strings come from
 * ExceptionHandle.handleException.
 */
public interface MyFragmentView{
	    void examRankSuccess(BaseResult<RankBean> bean);
	    void examRankError(String e);
	    void examRecordListSuccess(ExaminationBean bean);
	    void examRecordListError(String e);
	    void getExamUserCollectSuccess(ExaminationBean bean);
	    void getExamUserCollectError( String e);
}

/*
 * Callbacks that a screen implements to receive exam ranking or exam list results, or an error
 * message, from ExaminationFragmentPresenter.
 */
package com.cymedex.achievements.examination.mvp;

import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.team.bean.ExaminationBean;
import com.cymedex.achievements.team.bean.RankBean;

public interface ExaminationFragmentView {

    void examRankSuccess(BaseResult<RankBean> result);

    void examRankError( String msg);

    void examinationListSuccess(ExaminationBean list);

    void examinationListError( String msg);
}

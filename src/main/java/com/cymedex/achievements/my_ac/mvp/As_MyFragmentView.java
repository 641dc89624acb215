/*
 * Main-thread callbacks from As_MyFragmentPresenter: one success/error pair shared by all four
 * history requests, and one pair for the profile update.
 */
package com.cymedex.achievements.my_ac.mvp;

import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.team.bean.AsBoxBean;

import java.util.List;

public interface As_MyFragmentView {
    void getpersonalperformancehistorySuccess1(List<AsBoxBean> result);

    void getpersonalperformancehistoryError1(String error);

    void updateInfoSuccess(BaseResult result);

    void updateInfoError(String error);
}

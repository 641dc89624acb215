/*
 * Callbacks the department-list presenter uses: the full result on code 200, otherwise an error
 * message.
 */
package com.cymedex.achievements.team.TeamFragmentMvp;

import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.team.bean.DepartmentBean;

import java.util.List;

public interface TeamFragmentView {
    void getdepartmentlistSuccess(BaseResult<List<DepartmentBean>> baseResult);
    void getdepartmentlistError(String err);
}

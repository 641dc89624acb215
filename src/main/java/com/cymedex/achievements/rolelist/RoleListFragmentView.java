/*
 * Callbacks the presenter uses to report results to the fragment, in success and error pairs for
 * each request. Error methods get either the server message or ExceptionHandle's text for a thrown
 * error. All are called on the main thread, and only while a view is attached.
 */
package com.cymedex.achievements.rolelist;

import com.cymedex.achievements.login.bean.UserInfo;
import com.cymedex.achievements.team.bean.MakeConnectionBean;

import java.util.List;

public interface RoleListFragmentView {

    void loadAddUserListSuccess(List<MakeConnectionBean> data);

    void loadAddUserListError(String msg);

    void getmycolleaguesSuccess(List<UserInfo> data);

    void getmycolleaguesError(String msg);

    void deletecolleaguesSuccess();

    void deletecolleaguesError(String msg);

    void viewmyusersSuccess(List<UserInfo> data);

    void viewmyusersError(String msg);

    void addcolleaguesError(String msg);

    void addcolleaguesSuccess();

    void getmyadministratorSuccess(List<UserInfo> data);

    void getmyadministratorError(String msg);

    void addadministratorSuccess();

    void addadministratorError(String msg);

    void deladministratorSuccess();

    void deladministratorError(String msg);
}

/*
 * Callbacks the presenter calls on the main thread, one success and error pair per request; errors
 * carry only a message string, and assignevent reuses the create pair.
 */
package com.cymedex.achievements.event.EditEventFragmentMvp;

import com.cymedex.achievements.BaseResult;

public interface EditEventFragmentView {
    /**
     * 获取上传token
     */
    void getuploadtokenSuccess(BaseResult<String> result);

    void getuploadtokenError(String msg);

    void createpersonaleventSuccess(BaseResult<String> result);

    void createpersonaleventError(String msg);

    void modifypersonaleventSuccess(BaseResult result);

    void modifypersonaleventError(String msg);
}

/*
 * Sends event requests for an edit screen and hands each outcome to whichever
 * EditEventFragmentView is attached. Every request method first builds a header map from the
 * stored tenant code and access token, then calls the RetrofitUtils API off the main thread and
 * delivers the reply on the main thread. The baseViews field is the state every callback shares:
 * attachView must be called before a reply arrives for it to reach the UI. Each callback checks
 * isViewAttached first, then routes code 200 to the success method and anything else to the error
 * method.
 */
package com.cymedex.achievements.event.EditEventFragmentMvp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cymedex.achievements.utils.ExceptionHandle;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends event-editing requests and passes each outcome to the attached EditEventFragmentView. The
 * subscribe results are not kept, so requests started here cannot be cancelled from this class; a
 * reply that comes after detachView is dropped.
 */
public class EditEventFragmentPresenter {
    /**
     * Set by attachView and cleared by detachView; null means replies are ignored rather than
     * delivered.
     */
    public EditEventFragmentView baseViews;
    /**
     * Used only to read the stored tenant code and access token each time a request is built.
     */
    public Context context;

    public EditEventFragmentPresenter(Context context) {
        this.context = context;
    }

    public void attachView(EditEventFragmentView baseViews) {
        this.baseViews = baseViews;
    }

    public void detachView() {
        baseViews = null;
    }

    /**
     * Each subscribe callback checks this first, so a reply arriving after detachView returns
     * without touching the view.
     */
    public boolean isViewAttached() {
        return baseViews != null;
    }

    /**
     * 上传token获取
     */
    @SuppressLint("CheckResult")
    public void getuploadtoken() {
        // The headers are rebuilt on every call, so a token saved after this presenter was created
        // is still picked up.
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization",SharedPreferencesUtils.getString(context,"access_token"));
        // subscribeOn puts the network call on an IO thread, and observeOn brings the result back
        // to the main thread so the view can update widgets directly.
        RetrofitUtils.get().getuploadtoken(map,"jiyin")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    // Only code 200 counts as success; for example, a reply with code 401 calls
                    // getuploadtokenError with the server's msg text.
                    if (result.getCode()== 200) {
                        baseViews.getuploadtokenSuccess(result);
                    } else {
                        baseViews.getuploadtokenError(result.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    // Network or parsing failures are turned into a String by ExceptionHandle, so
                    // the view gets the same argument type as for a server error.
                    baseViews.getuploadtokenError(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     * 创建成长经历活动
     */
    @SuppressLint("CheckResult")
    public void createpersonalevent(String title, String description, String remark, String imgs, int labelStatus, String endTime, int typeStatus, int period) {
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization",SharedPreferencesUtils.getString(context,"access_token"));
        // period and the int flags are passed exactly as given. This method does no
        // checking or defaulting.
        RetrofitUtils.get().createpersonalevent(map,title,description,remark,imgs,labelStatus,endTime,typeStatus,period)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    if (result.getCode()== 200) {
                        baseViews.createpersonaleventSuccess(result);
                    } else {
                        baseViews.createpersonaleventError(result.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseViews.createpersonaleventError(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     *  修改成长经历活动修改接口
     *
     * @param id 修改操作时传此参数修改的记录id
     * @param title 标题
     * @param description 内容
     */
    @SuppressLint("CheckResult")
    public void modifypersonalevent(String id, String title, String description, String remark, String imgs, int labelStatus, String endTime, int typeStatus, String userId, int period) {
        // Same tenant and token headers as the other requests.
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization",SharedPreferencesUtils.getString(context,"access_token"));
        // Compared with createpersonalevent, this call also sends the record id and userId.
        RetrofitUtils.get().modifypersonalevent(map,id,title,description,remark,imgs,labelStatus,endTime,typeStatus,userId,period)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    if (result.getCode()== 200) {
                        baseViews.modifypersonaleventSuccess(result);
                    } else {
                        baseViews.modifypersonaleventError(result.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseViews.modifypersonaleventError(ExceptionHandle.handleException(throwable));
                });
    }
    /**
     * Like createpersonalevent, but sends assignedUserIds in place of a user id.
     */
    @SuppressLint("CheckResult")
    public void assignevent(String title, String description, String remark, String imgs, int labelStatus, String endTime, int typeStatus, String assignedUserIds, int period) {
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization",SharedPreferencesUtils.getString(context,"access_token"));
        RetrofitUtils.get().assignevent(map,title,description,remark,imgs,labelStatus,endTime,typeStatus,assignedUserIds,period)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    if (result.getCode()== 200) {
                        // Assign reuses the create callbacks, so the view cannot tell from the
                        // callback alone whether an assign or a create finished.
                        baseViews.createpersonaleventSuccess(result);
                    } else {
                        baseViews.createpersonaleventError(result.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseViews.createpersonaleventError(ExceptionHandle.handleException(throwable));
                });
    }
}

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
    public EditEventFragmentView baseViews;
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

    public boolean isViewAttached() {
        return baseViews != null;
    }

    /**
     * 上传token获取
     */
    @SuppressLint("CheckResult")
    public void getuploadtoken() {
        // The tenant and access token are read from SharedPreferences on every call, so a token
        // stored between calls is used by the next request.
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization",SharedPreferencesUtils.getString(context,"access_token"));
        RetrofitUtils.get().getuploadtoken(map,"jiyin")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    // Only code 200 counts as success. Any other code passes the server's msg to
                    // the error callback. Thrown failures are turned into a message by
                    // ExceptionHandle, so errors always reach the view as a String.
                    if (result.getCode()== 200) {
                        baseViews.getuploadtokenSuccess(result);
                    } else {
                        baseViews.getuploadtokenError(result.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseViews.getuploadtokenError(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     * 创建成长经历活动
     */
    @SuppressLint("CheckResult")
    public void createpersonalevent(String module, String prevIds, String title, String remark, int type, String eventplace, int iscollection, int organizationId) {
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization",SharedPreferencesUtils.getString(context,"access_token"));
        // organizationId and the int flags are passed exactly as given. This method does no
        // checking or defaulting.
        RetrofitUtils.get().createpersonalevent(map,module,prevIds,title,remark,type,eventplace,iscollection,organizationId)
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
     * @param prevIds 关联历史的成长记录时传此参数
     * @param id 修改操作时传此参数修改的记录id
     * @param title 标题
     * @param remark 内容
     * @param eventplace 地点
     */
    @SuppressLint("CheckResult")
    public void modifypersonalevent(String module, String prevIds, String id, String title, String remark, int type, String eventplace, int iscollection, String endTime, int organizationId) {
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization",SharedPreferencesUtils.getString(context,"access_token"));
        // Compared with createpersonalevent, this call also sends the record id and endTime.
        RetrofitUtils.get().modifypersonalevent(map,module,prevIds,id,title,remark,type,eventplace,iscollection,endTime,organizationId)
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
     * Results are reported through the createpersonalevent callbacks. The view interface has no
     * callbacks specific to assigning.
     */
    @SuppressLint("CheckResult")
    public void assignevent(String assignuserId, String assigncycle, String desc, String endTime, int iscollection, String eventplace, int type, String remark, int organizationId) {
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization",SharedPreferencesUtils.getString(context,"access_token"));
        RetrofitUtils.get().assignevent(map,assignuserId,assigncycle,desc,endTime,iscollection,eventplace,type,remark,organizationId)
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
}

/*
 * Sends the role-list network requests and reports each result to an attached
 * RoleListFragmentView. Every method builds the same two headers from stored preferences, runs the
 * Retrofit call on the io scheduler and delivers the result on the main thread. For the list and
 * edit methods, a code other than 200 passes the server message to the error callback, and a
 * thrown error is turned into text by ExceptionHandle. Code 200 leads to the success callback,
 * except that the two add methods also need their data flag to be true. changeRelationState
 * reports through toasts and the EventBus instead of the view.
 */
package com.cymedex.achievements.rolelist;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.utils.ExceptionHandle;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.utils.ToastUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RoleListFragmentPresenter {
    /**
     * Null while no view is attached. Each callback that uses it checks isViewAttached first.
     */
    public RoleListFragmentView baseView;

    /**
     * The fragment calls this in onCreateView, before it sends any request.
     */
    public void attachView(RoleListFragmentView baseView) {
        this.baseView = baseView;
    }

    public void detachView() {
        this.baseView = null;
    }

    public boolean isViewAttached() {
        return baseView != null;
    }

    /**
     * The Disposable returned by subscribe is not kept, so detachView does not cancel a running
     * request. The isViewAttached checks turn late results into no-ops instead.
     */
    @SuppressLint("CheckResult")
    public void loadAddUserList(Context applicationContext) {
        // Tenant code and access token are read from preferences on each call, so a changed login
        // applies to the next request.
        Map<String, String> headers = new HashMap<>();
        headers.put("Tenant-Code", SharedPreferencesUtils.getString(applicationContext, "Tenant-Code"));
        headers.put("Authorization", SharedPreferencesUtils.getString(applicationContext, "access_token"));
        RetrofitUtils.get().loadAddUserList(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isViewAttached()) return;
                    // The data is the list of pending requests, which the fragment shows one
                    // dialog at a time.
                    if (response.getCode() == 200) {
                        baseView.loadAddUserListSuccess(response.getData());
                    } else {
                        baseView.loadAddUserListError(response.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    // Transport failures reach the same error callback, which the fragment leaves
                    // without any visible effect.
                    baseView.loadAddUserListError(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     * type is the answer sent by the fragment: 1 for ok and 2 for err. position is passed through
     * from the dialog unchanged. There is no view check because nothing here reads baseView, so
     * the answer is still handled after detach.
     */
    @SuppressLint("CheckResult")
    public void changeRelationState(Context applicationContext, String id, int type, int position) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Tenant-Code", SharedPreferencesUtils.getString(applicationContext, "Tenant-Code"));
        headers.put("Authorization", SharedPreferencesUtils.getString(applicationContext, "access_token"));
        // A failure is shown as a toast. Once the answer is stored the role lists are told to
        // reload, so an accepted user shows up in them.
        RetrofitUtils.get().changeRelationState(headers, id, type, position)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getCode() == 200) {
                        EventBus.getDefault().post(new Event(EventIndex.PUST_ROLELISTFRAGMENT_REFRESH, null));
                    } else {
                        ToastUtil.show(response.getMsg());
                    }
                }, throwable -> {
                    ToastUtil.show(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     * The result fills slot 0 of the fragment's lists. This is also called after a colleague add
     * or delete succeeds.
     */
    @SuppressLint("CheckResult")
    public void getmycolleagues(Context applicationContext) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Tenant-Code", SharedPreferencesUtils.getString(applicationContext, "Tenant-Code"));
        headers.put("Authorization", SharedPreferencesUtils.getString(applicationContext, "access_token"));
        RetrofitUtils.get().getmycolleagues(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isViewAttached()) return;
                    if (response.getCode() == 200) {
                        baseView.getmycolleaguesSuccess(response.getData());
                    } else {
                        baseView.getmycolleaguesError(response.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseView.getmycolleaguesError(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     * id is a single plain user id.
     */
    @SuppressLint("CheckResult")
    public void deletecolleagues(Context applicationContext, String id) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Tenant-Code", SharedPreferencesUtils.getString(applicationContext, "Tenant-Code"));
        headers.put("Authorization", SharedPreferencesUtils.getString(applicationContext, "access_token"));
        RetrofitUtils.get().deletecolleagues(headers, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isViewAttached()) return;
                    // Code 200 makes the view refetch; any other code passes the server message
                    // to the error callback, as does a transport failure.
                    if (response.getCode() == 200) {
                        baseView.deletecolleaguesSuccess();
                    } else {
                        baseView.deletecolleaguesError(response.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseView.deletecolleaguesError(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     * The result fills slot 2 of the fragment's lists. This is refetched after deladministrator
     * succeeds.
     */
    @SuppressLint("CheckResult")
    public void viewmyusers(Context applicationContext) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Tenant-Code", SharedPreferencesUtils.getString(applicationContext, "Tenant-Code"));
        headers.put("Authorization", SharedPreferencesUtils.getString(applicationContext, "access_token"));
        RetrofitUtils.get().viewmyusers(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isViewAttached()) return;
                    if (response.getCode() == 200) {
                        baseView.viewmyusersSuccess(response.getData());
                    } else {
                        baseView.viewmyusersError(response.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseView.viewmyusersError(ExceptionHandle.handleException(throwable));
                });
    }

    @SuppressLint("CheckResult")
    public void addcolleagues(Context applicationContext, String id) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Tenant-Code", SharedPreferencesUtils.getString(applicationContext, "Tenant-Code"));
        headers.put("Authorization", SharedPreferencesUtils.getString(applicationContext, "access_token"));
        RetrofitUtils.get().addcolleagues(headers, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isViewAttached()) return;
                    if (response.getCode() == 200) {
                        // The response data is a flag. With code 200 and true, the view's success
                        // callback runs. With code 200 and false, a fixed toast is shown here and
                        // no view method runs, so no list is refetched.
                        if (response.getData()) {
                            baseView.addcolleaguesSuccess();
                        } else {
                            ToastUtil.show("无此用户");
                        }
                    } else {
                        baseView.addcolleaguesError(response.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseView.addcolleaguesError(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     * The result fills slot 1 of the fragment's lists. This is refetched after addadministrator
     * succeeds.
     */
    @SuppressLint("CheckResult")
    public void getmyadministrator(Context applicationContext) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Tenant-Code", SharedPreferencesUtils.getString(applicationContext, "Tenant-Code"));
        headers.put("Authorization", SharedPreferencesUtils.getString(applicationContext, "access_token"));
        RetrofitUtils.get().getmyadministrator(headers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isViewAttached()) return;
                    if (response.getCode() == 200) {
                        baseView.getmyadministratorSuccess(response.getData());
                    } else {
                        baseView.getmyadministratorError(response.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseView.getmyadministratorError(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     * id arrives already wrapped in brackets by the fragment, e.g. "[42]", and is passed on
     * unchanged.
     */
    @SuppressLint("CheckResult")
    public void deladministrator(Context applicationContext, String id) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Tenant-Code", SharedPreferencesUtils.getString(applicationContext, "Tenant-Code"));
        headers.put("Authorization", SharedPreferencesUtils.getString(applicationContext, "access_token"));
        RetrofitUtils.get().deladministrator(headers, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isViewAttached()) return;
                    if (response.getCode() == 200) {
                        baseView.deladministratorSuccess();
                    } else {
                        baseView.deladministratorError(response.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseView.deladministratorError(ExceptionHandle.handleException(throwable));
                });
    }

    @SuppressLint("CheckResult")
    public void addadministrator(Context applicationContext, String id) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Tenant-Code", SharedPreferencesUtils.getString(applicationContext, "Tenant-Code"));
        headers.put("Authorization", SharedPreferencesUtils.getString(applicationContext, "access_token"));
        RetrofitUtils.get().addadministrator(headers, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!isViewAttached()) return;
                    if (response.getCode() == 200) {
                        // Handles the flag the same way as addcolleagues: false under code 200
                        // shows the fixed toast and skips addadministratorSuccess.
                        if (response.getData()) {
                            baseView.addadministratorSuccess();
                        } else {
                            ToastUtil.show("无此用户");
                        }
                    } else {
                        baseView.addadministratorError(response.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseView.addadministratorError(ExceptionHandle.handleException(throwable));
                });
    }
}

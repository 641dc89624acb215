/*
 * Issues the three network requests behind the discovery screen: the hot list, the examination
 * list for one course, and the course list. Each result goes to the attached FindFragmentView.
 * Every request builds its headers from the tenant code and access token stored in
 * SharedPreferences, runs on the io scheduler and delivers on the main thread. Failures are turned
 * into a message string by ExceptionHandle before they reach the view. The view reference is the
 * only shared state. attachView must run before any request, and once detachView runs, late
 * results are dropped.
 */
package com.cymedex.achievements.find.mvp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cymedex.achievements.utils.ExceptionHandle;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class FindFragmentPresenter {
    public FindFragmentView baseViews;
    public Context context;
    public FindFragmentPresenter(Context context) {
        this.context = context;
    }

    /**
     * Call attachView before any request. The result callbacks do nothing once detachView has run.
     */
    public void attachView(FindFragmentView baseViews) { this.baseViews = baseViews; }
    public boolean isViewAttached() { return baseViews != null; }
    public void detachView() { this.baseViews = null; }

    /**
     * The Disposable returned by subscribe is not kept, so detachView does not cancel a request in
     * flight. The isViewAttached checks are what stop delivery to a detached view.
     */
    @SuppressLint("CheckResult")
    public void getDiscoverHotList(){
        // The headers are rebuilt on every call, so a token saved to preferences after a refresh
        // is used on the next request.
        Map<String,String> head = new HashMap<>();
        head.put("Tenant-Code", SharedPreferencesUtils.getString(context,"Tenant-Code"));
        head.put("Authorization",SharedPreferencesUtils.getString(context,"access_token"));
        // The stored userId is sent with the call, so the hot list is requested for the current
        // user.
        RetrofitUtils.get().getDiscoverHotList(head, SharedPreferencesUtils.getString(context,"userId"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result->{
                    // This check runs on the main thread at delivery time. A response that arrives
                    // after detachView is discarded instead of being passed to a null view.
                    if (!isViewAttached()) return;
                    baseViews.getDiscoverHotListSuccess(result);
                },e-> {
                    if (!isViewAttached()) return;
                    baseViews.getDiscoverHotListError(ExceptionHandle.handleException(e));
                });
    }

    @SuppressLint("CheckResult")
    public void examinationList(String courseId){
        Map<String,String> head = new HashMap<>();
        head.put("Tenant-Code", SharedPreferencesUtils.getString(context,"Tenant-Code"));
        head.put("Authorization",SharedPreferencesUtils.getString(context,"access_token"));
        // The literal arguments "0" and true are the same on every call. Only courseId varies
        // between requests.
        RetrofitUtils.get().examinationList(head,"0",SharedPreferencesUtils.getString(context,"userId"),courseId,true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result->{
                    if (!isViewAttached()) return;
                    baseViews.examinationListSuccess(result);
                },e-> {
                    if (!isViewAttached()) return;
                    baseViews.examinationListError(ExceptionHandle.handleException(e));
                });
    }

    @SuppressLint("CheckResult")
    public void courseList(){
        Map<String,String> head = new HashMap<>();
        head.put("Tenant-Code", SharedPreferencesUtils.getString(context,"Tenant-Code"));
        head.put("Authorization",SharedPreferencesUtils.getString(context,"access_token"));
        // This call sends only the headers. Unlike the other two requests, it passes no user id.
        RetrofitUtils.get().courseList(head)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(courseListBean->{
                    if (!isViewAttached()) return;
                    baseViews.courseListSuccess(courseListBean);
                },e-> {
                    if (!isViewAttached()) return;
                    baseViews.courseListError(ExceptionHandle.handleException(e));
                });
    }


}

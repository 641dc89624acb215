/*
 * Loads the exam ranking and exam lists for an examination screen and hands the results to an
 * ExaminationFragmentView. Each request builds a header map from the stored Tenant-Code and
 * access_token values. It runs the RetrofitUtils call on the io scheduler and delivers the outcome
 * on the Android main thread. attachView must be called before results arrive for them to be
 * shown; once detachView clears baseViews, both success and error results are dropped. Errors
 * reach the view as the message that ExceptionHandle.handleException produces.
 */
package com.cymedex.achievements.examination.mvp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cymedex.achievements.utils.ExceptionHandle;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class ExaminationFragmentPresenter {

    public ExaminationFragmentView baseViews;


    /**
     * Used only to read stored values through SharedPreferencesUtils.
     */
    public Context context;

    public ExaminationFragmentPresenter(Context context) {
        this.context=context;
    }


    public void attachView(ExaminationFragmentView baseView){
        this.baseViews=baseView;
    }

    public void detachView(){
        baseViews = null;
    }

    public boolean isViewAttached(){
        return (baseViews != null);
    }

    @SuppressLint("CheckResult")
    public void examRank(){
        // The headers are rebuilt on each call, so a token stored after login is used by the next
        // request.
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context,"Tenant-Code"));
        map.put("Authorization", SharedPreferencesUtils.getString(context,"access_token"));
        // The ranking is fetched for the userId stored in preferences, while examinationList takes
        // the user id as an argument.
        RetrofitUtils.get().examRank(map,SharedPreferencesUtils.getString(context,"userId")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    baseViews.examRankSuccess(result);
                }, err -> {
                    if (!isViewAttached()) return;
                    baseViews.examRankError(ExceptionHandle.handleException(err));
                });
    }


    /**
     * status and type go straight into the request; type must also be a numeric string, because it
     * is parsed when the result arrives.
     */
    @SuppressLint("CheckResult")
    public void examinationList(String status, String type, String userId){
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context,"Tenant-Code"));
        map.put("Authorization", SharedPreferencesUtils.getString(context,"access_token"));
        RetrofitUtils.get().examinationList(map,status,type,userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    // Tagged with the tab it was asked for (types 3, 4 and 5 are tabs 0 to 2), not
                    // the tab shown when it arrives.
                    result.setUiIndex(Integer.parseInt(type) - 3);
                    baseViews.examinationListSuccess(result);
                }, err -> {
                    if (!isViewAttached()) return;
                    baseViews.examinationListError(ExceptionHandle.handleException(err));
                });
    }
}

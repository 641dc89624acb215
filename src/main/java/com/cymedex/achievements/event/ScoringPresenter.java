package com.cymedex.achievements.event;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.utils.ExceptionHandle;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a score request and routes the result to the attached ScoringView.
 */
public class ScoringPresenter {
    public ScoringView baseView;
    public Context context;

    public ScoringPresenter(Context context) {
        this.context = context;
    }
    public void attachView(ScoringView baseView) {
        this.baseView = baseView;
    }

    public void detachView() {
        baseView = null;
    }

    public boolean isViewAttached() {
        return baseView != null;
    }
    /**
     * The stored tenant code and access token go into the request map. The work runs on the io
     * scheduler and results are delivered on the main thread. Code 200 means success, and any
     * other code or a failed request goes to the error callback. A reply after detachView is
     * dropped.
     */
    @SuppressLint("CheckResult")
    public void scorepersonalevent(String score,String id) {
        Map<String, String> paramBody = new HashMap<>();
        paramBody.put("Tenant-Code",SharedPreferencesUtils.getString(context, "Tenant-Code"));
        paramBody.put("Authorization", SharedPreferencesUtils.getString(context,"access_token"));
        RetrofitUtils.get()
                .scorepersonalevent(paramBody,score,id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    if (!isViewAttached()) return;
                    if (baseResult.getCode()==200){
                        baseView.scorepersonaleventSuccess(baseResult);
                    }else
                        baseView.scorepersonaleventError(baseResult);
                }, throwable -> {
                    if (!isViewAttached()) return;
                    // A failed request reaches the error callback with its message.
                    BaseResult error = new BaseResult();
                    error.msg = ExceptionHandle.handleException(throwable);
                    baseView.scorepersonaleventError(error);
                });
    }
}

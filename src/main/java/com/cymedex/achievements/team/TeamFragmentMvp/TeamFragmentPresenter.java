package com.cymedex.achievements.team.TeamFragmentMvp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cymedex.achievements.utils.ExceptionHandle;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads departments for a TeamFragmentView. The Context is kept to read the stored tenant code and
 * token.
 */
public class TeamFragmentPresenter {
    public TeamFragmentView baseViews;
    public Context context;
    public TeamFragmentPresenter(Context context){
        this.context=context;
    }
    public void attachView(TeamFragmentView baseViews){this.baseViews=baseViews;}
    public void detachView() {
        this.baseViews=null;
    }
    /**
     * True after attachView and before detachView.
     */
    public boolean isViewAttached() {
        return baseViews != null;
    }


    @SuppressLint("CheckResult")
    public void getdepartmentlist() {
        // Tenant code and token are read on every call, so a newly stored token is used by the
        // next request.
        Map<String, String> params = new HashMap<>();
        params.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        params.put("Authorization",SharedPreferencesUtils.getString(context, "access_token"));
        // The request runs on the io scheduler and results arrive on the main thread. Code 200
        // goes to the success callback with the whole result, and any other code passes its
        // message to the error callback, as does a transport failure. A reply that arrives after
        // detachView is dropped.
        RetrofitUtils.get().getdepartmentlist(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (!isViewAttached()) return;
            if (baseResult.getCode() == 200) {
                baseViews.getdepartmentlistSuccess(baseResult);
            }else {
                baseViews.getdepartmentlistError(baseResult.getMsg());
            }

        }, throwable -> {
            if (!isViewAttached()) return;
            baseViews.getdepartmentlistError(ExceptionHandle.handleException(throwable));
        });
    }

}

package com.cymedex.achievements.presenter;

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
 * Every result or error is passed straight to unreadView, or dropped when it arrives after
 * detachView.
 */
public class UnreadPresenter {

    public  UnreadView unreadView;
    public void attachView(UnreadView view) {
        unreadView = view;
    }

    public void detachView() {
        unreadView = null;
    }

    public boolean isViewAttached() {
        return unreadView != null;
    }

    @SuppressLint("CheckResult")
	public void getMemberInfos(Context context,String id) {
		// No headers are added here, so the request goes out with an empty header map.
		HashMap<String, String> header=new HashMap<String, String>();
		RetrofitUtils.get()
		.getMemberInfos(header,id)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(bean -> {
			if (!isViewAttached()) return;
			unreadView.getMemberInfosSuccess(bean.getData());
			}, throwable -> {
				if (!isViewAttached()) return;
				unreadView.getMemberInfosError(ExceptionHandle.handleException(throwable));
			});
	}

    @SuppressLint("CheckResult")
	public void getchatunreadcount(Context context,String id) {
		Map<String, String> header=new HashMap<String, String>();
		header.put("Tenant-Code", SharedPreferencesUtils.getString(context,"Tenant-Code"));
		header.put("Authorization", SharedPreferencesUtils.getString(context,"access_token"));
		RetrofitUtils.get()
		.getchatunreadcount(header,id)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(bean->{
			if (!isViewAttached()) return;
			// Only code 200 counts as success. Any other code reaches the error callback as its
			// digits, e.g. 500 becomes "500".
			if(bean.getCode()==200) {
				// The boxed count is unboxed here, so data must be present whenever the code is
				// 200.
				unreadView.getchatunreadcountSuccess(bean.getData().intValue());
			}else {
				unreadView.getchatunreadcountError(""+bean.getCode());
			}
		}, throwable -> {
			if (!isViewAttached()) return;
			unreadView.getchatunreadcountError(ExceptionHandle.handleException(throwable));
		});
	}

    @SuppressLint("CheckResult")
	public void getunreadmap(Context context) {
		Map<String, String> header=new HashMap<String, String>();
		header.put("Tenant-Code", SharedPreferencesUtils.getString(context,"Tenant-Code"));
		header.put("Authorization", SharedPreferencesUtils.getString(context,"access_token"));
		RetrofitUtils.get()
		.getunreadmap(header)
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(bean->{
			if (!isViewAttached()) return;
			// A non-200 response passes the server's msg text to the error callback instead of a
			// code.
			if(bean.getCode()==200) {
				unreadView.getunreadmapSuccess(bean.getData());
			}else {
				unreadView.getunreadmapError(bean.getMsg());
			}
		}, throwable -> {
			if (!isViewAttached()) return;
			unreadView.getunreadmapError(ExceptionHandle.handleException(throwable));
		});
	}

}

package com.cymedex.achievements.my_exam.mvp;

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
 * Each request reads Tenant-Code, access_token and, where needed, userId from SharedPreferences at
 * call time. It runs on the io scheduler and reports back on the main thread.
 */
public class MyFragmentPresenter{
	
	public Context context;
	public MyFragmentView  baseViews;
	
	public  MyFragmentPresenter(Context context) {
		this.context=context;
	}
    /**
     * Results go to baseViews; one that arrives after detachView is dropped.
     */
    public void attachView( MyFragmentView baseView) {
        this.baseViews=baseView;
    }
    
    public boolean isViewAttached() {
        return baseViews != null;
    }
    public void detachView() {
        this.baseViews = null;
    }
    
    /**
     * The Disposable returned by subscribe is dropped, so this request cannot be cancelled from
     * the presenter.
     */
    @SuppressLint("CheckResult")
	public void examRank(){
    	Map<String,String> header=new HashMap<String, String>();
    	header.put("Tenant-Code", SharedPreferencesUtils.getString(context,"Tenant-Code"));
        header.put("Authorization", SharedPreferencesUtils.getString(context,"access_token"));
    	String userId=SharedPreferencesUtils.getString(context,"userId");
    	RetrofitUtils.get().examRank(header,userId)
    	.subscribeOn(Schedulers.io())
    	.observeOn(AndroidSchedulers.mainThread())
    	.subscribe(bean->{
    		if (!isViewAttached()) return;
    		baseViews.examRankSuccess(bean);
    	}, throwable -> {
    		if (!isViewAttached()) return;
    		baseViews.examRankError(ExceptionHandle.handleException(throwable));
    	});
    	
    }
    @SuppressLint("CheckResult")
	public void examRecordList(String userId,int page,int rows){
    	Map<String,String> header=new HashMap<String, String>();
    	header.put("Tenant-Code", SharedPreferencesUtils.getString(context,"Tenant-Code"));
        header.put("Authorization", SharedPreferencesUtils.getString(context,"access_token"));
    	RetrofitUtils.get().examRecordList(header,userId,page+"",rows+"")
    	.subscribeOn(Schedulers.io())
    	.observeOn(AndroidSchedulers.mainThread())
    	.subscribe(bean->{
    		if (!isViewAttached()) return;
    		baseViews.examRecordListSuccess(bean);
    	}, throwable -> {
    		if (!isViewAttached()) return;
    		baseViews.examRecordListError(ExceptionHandle.handleException(throwable));
    	});
    }
    @SuppressLint("CheckResult")
	public void getExamUserCollect(){
    	Map<String,String> header=new HashMap<String, String>();
    	header.put("Tenant-Code", SharedPreferencesUtils.getString(context,"Tenant-Code"));
        header.put("Authorization", SharedPreferencesUtils.getString(context,"access_token"));
    	// The user id is appended to the path, and "1" and "1000" are always sent as fixed
    	// arguments.
    	RetrofitUtils.get().getExamUserCollect(header,"api/exam/v1/examination/getExamUserCollect/"+SharedPreferencesUtils.getString(context,"userId"),"1","1000")
    	.subscribeOn(Schedulers.io())
    	.observeOn(AndroidSchedulers.mainThread())
    	.subscribe(bean->{
    		if (!isViewAttached()) return;
    		baseViews.getExamUserCollectSuccess(bean);
    	}, throwable -> {
    		if (!isViewAttached()) return;
    		baseViews.getExamUserCollectError(ExceptionHandle.handleException(throwable));
    	});
    }
}

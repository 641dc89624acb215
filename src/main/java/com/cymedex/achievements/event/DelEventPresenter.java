/*
 * Deletes a personal event on the server and reports the outcome to an attached
 * LongTouchEventView. A caller attaches a view, calls deletepersonalevent, and detaches when the
 * view is gone. The context is kept only to read the tenant code and access token from shared
 * preferences.
 */
package com.cymedex.achievements.event;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cymedex.achievements.utils.ExceptionHandle;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class DelEventPresenter {
    public Context context;
    public LongTouchEventView longTouchEventView;
    public DelEventPresenter(Context context) {
        this.context = context;
    }

    public void attachView(LongTouchEventView longTouchEventView) {
        this.longTouchEventView = longTouchEventView;
    }

    /**
     * Clearing the reference is what makes late replies get dropped, and it also stops the
     * presenter holding the view.
     */
    public void detachView() {
        this.longTouchEventView = null;
    }

    public boolean isViewAttached() {
        return longTouchEventView != null;
    }

    /**
     * Headers are read from preferences on each call. The result is delivered on the main thread.
     * Only code 200 counts as success, and any other code passes the server message on. A reply
     * that comes after detachView is dropped.
     */
    @SuppressLint("CheckResult")
    public void deletepersonalevent(String id, String userId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        headers.put("Authorization", SharedPreferencesUtils.getString(context, "access_token"));
        // The returned subscription is not kept, so detachView cannot cancel the request; it only
        // silences the callbacks.
        RetrofitUtils.get().deletepersonalevent(headers, id, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    if (!isViewAttached()) return;
                    if (baseResult.getCode() == 200) {
                        longTouchEventView.deletepersonaleventSuccess();
                    } else {
                        longTouchEventView.deletepersonaleventError(baseResult.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    // Thrown errors are turned into a message by ExceptionHandle and reach the
                    // same error callback as non-200 codes.
                    longTouchEventView.deletepersonaleventError(ExceptionHandle.handleException(throwable));
                });
    }
}

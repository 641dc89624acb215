/*
 * Wraps the personal-event calls of RetrofitUtils for one view. Each method builds headers, runs
 * the request on the io scheduler and handles the reply on the main thread. Code 200 goes to the
 * view's Success callback; any other code, or a thrown error turned into a message by
 * ExceptionHandle, goes to the Error callback. attachView sets the view and detachView clears it,
 * and every call into the view is guarded by a null check.
 */
package com.cymedex.achievements.event.EventTargetFragmentMvp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.cymedex.achievements.utils.CalendarRemind;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.ExceptionHandle;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads, saves and deletes the month's targets and notes (events of typeStatus 2) for
 * EventTargetFragment. With calendar permission a saved target also gets a reminder in the phone's
 * calendar at its end time, before the view is told. A reply that comes after detachView is not
 * passed on.
 */
public class EventTargetFragmentPresenter {
    /**
     * Used to read the tenant code and token from SharedPreferences.
     */
    public Context context;
    /**
     * Null before attachView and after detachView.
     */
    public EventTargetFragmentView baseViews;

    public EventTargetFragmentPresenter(Context context) {
        this.context = context;
    }

    public void attachView(EventTargetFragmentView baseViews) {
        this.baseViews = baseViews;
    }

    public void detachView() {
        this.baseViews = null;
    }

    /**
     * Tenant code and token, read on every call.
     */
    private Map<String, String> headers() {
        Map<String, String> map = new HashMap<>();
        // Read on each request rather than cached, so a token stored after a new login is used by
        // the next call.
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization", SharedPreferencesUtils.getString(context, "access_token"));
        return map;
    }

    @SuppressLint("CheckResult")
    public void getpersonaleventlist(String typeStatus) {
        RetrofitUtils.get().getpersonaleventlist(headers(), typeStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (baseViews == null) return;
                    // Only code 200 counts as success; any other code passes the server's msg to
                    // the view.
                    if (result.getCode() == 200) {
                        baseViews.getpersonaleventlistSuccess(result);
                    } else {
                        baseViews.getpersonaleventlistError(result.getMsg());
                    }
                }, throwable -> {
                    // Network and parsing failures become a readable message through
                    // ExceptionHandle.
                    if (baseViews != null) baseViews.getpersonaleventlistError(ExceptionHandle.handleException(throwable));
                });
    }

    @SuppressLint("CheckResult")
    public void deletepersonalevent(String id, String userId) {
        RetrofitUtils.get().deletepersonalevent(headers(), id, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (baseViews == null) return;
                    if (result.getCode() == 200) {
                        // A successful delete carries no payload, so the view gets no argument.
                        baseViews.deletepersonaleventSuccess();
                    } else {
                        baseViews.deletepersonaleventError(result.getMsg());
                    }
                }, throwable -> {
                    if (baseViews != null) baseViews.deletepersonaleventError(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     * Creates a target or note; the new id is the key of its calendar reminder.
     */
    @SuppressLint("CheckResult")
    public void createpersonalevent(Activity activity, boolean calendarPermission, String title, String description, String remark,
                                    String imgs, int labelStatus, String endTime, int typeStatus, int period) {
        RetrofitUtils.get().createpersonalevent(headers(), title, description, remark, imgs, labelStatus, endTime, typeStatus, period)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The view is checked here rather than at the top, because the success
                    // branches may first write a calendar reminder.
                    if (result.getCode() != 200) {
                        if (baseViews != null) baseViews.createpersonaleventError(result.getMsg());
                    } else if (calendarPermission) {
                        // The reminder is keyed by the new id from result.getData() and timed at
                        // endTime. The view hears of success only when CalendarRemind calls back,
                        // whatever status it reports. That callback is posted to the UI thread
                        // before the view is touched.
                        new CalendarRemind(activity).up(activity, result.getData(), title, description, "", endTime, 0, null,
                                status -> activity.runOnUiThread(() -> {
                                    if (baseViews != null) {
                                        baseViews.createpersonaleventSuccess(result);
                                    }
                                }));
                    } else if (baseViews != null) {
                        // Without calendar permission, success is reported at once.
                        baseViews.createpersonaleventSuccess(result);
                    }
                }, throwable -> {
                    if (baseViews != null) baseViews.createpersonaleventError(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     * Renames a target or note and sets its value; its reminder stays at the month's end.
     */
    @SuppressLint("CheckResult")
    public void modifypersonalevent(Activity activity, boolean calendarPermission, String id, String title, String description) {
        RetrofitUtils.get().modifypersonalevent(headers(), id, title, description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getCode() != 200) {
                        if (baseViews != null) baseViews.modifypersonaleventError(result.getMsg());
                    } else if (calendarPermission) {
                        // The reminder time is built from DateUtil.nowMonthYMD() with " 09:00:00"
                        // appended. It is keyed by the event's existing id, so the end time sent
                        // at creation is not used here.
                        new CalendarRemind(activity).up(activity, id, title, description, "", DateUtil.nowMonthYMD() + " 09:00:00", 0, null,
                                status -> activity.runOnUiThread(() -> {
                                    if (baseViews != null) {
                                        baseViews.modifypersonaleventSuccess(result);
                                    }
                                }));
                    } else if (baseViews != null) {
                        // Without calendar permission, success is reported at once.
                        baseViews.modifypersonaleventSuccess(result);
                    }
                }, throwable -> {
                    if (baseViews != null) baseViews.modifypersonaleventError(ExceptionHandle.handleException(throwable));
                });
    }
}

/*
 * Fetches a user's events from the server through Retrofit and RxJava, and turns a month-keyed
 * result into titled groups for an event screen. A view is set with attachView and cleared with
 * detachView. Each request reads the tenant code and access token from shared preferences as
 * headers, runs on the io scheduler, and delivers its answer on the Android main thread. An answer
 * reaches the view only if a view is still attached. Given a month-keyed result, dataConversio
 * splits events into today, this-week, later and per-month completed groups, then hands them back
 * through getEvent_All and getEvent_Month_typeStatus2.
 */
package com.cymedex.achievements.event.EventFragmentMvp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.team.bean.EventListBean;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.ExceptionHandle;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventFragmentPresenter {

    /**
     * The current view. It is null before attachView and after detachView, and that null check is
     * how late network replies are dropped.
     */
    public EventFragmentView baseViews;
    /**
     * Used here only to read the tenant code and access token from shared preferences for the
     * request headers.
     */
    public Context context;
    /**
     * Title of the pending group for today. dataConversio also matches on this title to decide
     * whether past-month unfinished events join an existing group or start a new one at index 0.
     */
    public static final String todayTitle = "今日事件";

    public EventFragmentPresenter(Context context) {
        this.context = context;
    }

    public void attachView(EventFragmentView baseViews) {
        this.baseViews = baseViews;
    }

    public void detachView() {
        this.baseViews = null;
    }

    public boolean isViewAttached() {
        return baseViews != null;
    }


    /**
     * CheckResult is suppressed because the Disposable from subscribe is not kept, so the request
     * cannot be cancelled from here; a reply that comes after detachView is dropped, as in the
     * requests below.
     */
    @SuppressLint("CheckResult")
    public void getpersonaleventlist() {

        // Every request sends the same two headers, read again on each call, so a token stored
        // after construction is still used.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        stringStringMap.put("Authorization", SharedPreferencesUtils.getString(context, "access_token"));
        RetrofitUtils.get().getpersonaleventlist(stringStringMap)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    // Any code other than 200 is passed to the view as its decimal text; for
                    // example, 401 becomes "401".
                    if (result.getCode() == 200) {
                        baseViews.getpersonaleventlistSuccess(result);
                    } else {
                        baseViews.getpersonaleventlistError(result.getCode() + "");
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    // Network or parsing failures are turned into a message by ExceptionHandle and
                    // reported through the same error callback as a non-200 code.
                    baseViews.getpersonaleventlistError(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     * Needs result.getData() to be non-null and a view to be attached, since both are dereferenced
     * without a check. The key equal to DateUtil.getStringDateYM() is treated as the current month
     * and split into pending and finished groups. Every other key yields at most one
     * completed-events group. Nothing is returned; the output goes to the view.
     */
    public void dataConversio(BaseResult<Map<String, List<EventDetailBean>>> result) {
        List<EventListBean> event_all = new ArrayList<>();
        List<EventListBean> event_Month = new ArrayList<>();
        List<EventListBean> event_Today = new ArrayList<>();
        // Filled only from the current month. typeStatus 2 events of other months are skipped
        // below and end up in no list.
        List<EventDetailBean> event_typeStatus2 = new ArrayList<>();
        // unfinished events of past months, shown together with today's events
        List<EventDetailBean> event_last = new ArrayList<>();
        for (Map.Entry<String, List<EventDetailBean>> entry : result.getData().entrySet()) {
            String key = entry.getKey();
            List<EventDetailBean> value = entry.getValue();
            // Current-month branch. If the map has no such key, event_Today can only be filled
            // later from event_last.
            if (DateUtil.getStringDateYM().equals(key)) {
                List<EventDetailBean> event_noDone = new ArrayList<>();
                List<EventDetailBean> event_noDone_nextMonth = new ArrayList<>();
                List<EventDetailBean> event_noDone_thisWeek = new ArrayList<>();
                List<EventDetailBean> event_Done = new ArrayList<>();
                // Counters for the completed-group title: a score of at most 5 counts as a fail,
                // at least 8 as excellent, and 6 or 7 as neither.
                int excellent_X = 0;
                int fail_X = 0;

                for (int i = 0; i < value.size(); i++) {
                    if (value.get(i).getTypeStatus() == 2) {
                        // Empty or null descriptions are replaced with "" in place, which changes
                        // the bean held inside result as well.
                        if (TextUtils.isEmpty(value.get(i).getDescription())) {
                            value.get(i).setDescription("");
                        }
                        event_typeStatus2.add(value.get(i));
                    } else {
                        int score = 0;
                        // Statuses 1 and 2 are counted as finished. Any other status falls to
                        // default, is treated as pending, and is placed by its end time.
                        switch (value.get(i).getAuditingStatus()) {
                            default:
                                // Due today: goes to the today group whether or not the end time
                                // has already passed.
                                if (DateUtil.isToday(value.get(i).getEndTime())) {
                                    event_noDone.add(value.get(i));
                                } else if (DateUtil.isThisWeekSUNDAY(value.get(i).getEndTime())) {
                                    // Due later this week: an end time already past goes to the
                                    // today group, and one still ahead goes to the week group.
                                    if (value.get(i).getEndTime() < System.currentTimeMillis()) {
                                        event_noDone.add(value.get(i));
                                    } else {
                                        event_noDone_thisWeek.add(value.get(i));
                                    }
                                } else {
                                    // Beyond this week: an overdue event again falls into the
                                    // today group, and one still ahead lands in a group titled
                                    // with the current month.
                                    if (value.get(i).getEndTime() < System.currentTimeMillis()) {
                                        event_noDone.add(value.get(i));
                                    } else {
                                        event_noDone_nextMonth.add(value.get(i));
                                    }
                                }
                                break;

                            case 1:
                            case 2:
                                event_Done.add(value.get(i));
                                // The score source depends on status: getScore for 1,
                                // getAdministratorScore for 2. For example, status 2 with an
                                // administrator score of 9 counts as excellent, and a score of 5
                                // counts as a fail.
                                int auditingStatus = value.get(i).getAuditingStatus();
                                if (auditingStatus == 1) {
                                    score = value.get(i).getScore();
                                } else if (auditingStatus == 2) {
                                    score = value.get(i).getAdministratorScore();
                                }
                                if (score <= 5) {
                                    fail_X++;
                                } else if (score >= 8) {
                                    excellent_X++;
                                }
                                break;
                        }
                    }
                }

                // Groups are added in a fixed order: today, this week, rest of the month,
                // completed. An empty list produces no group.
                if (event_noDone.size() != 0) {
                    event_Today.add(new EventListBean(todayTitle, event_noDone));
                }
                if (event_noDone_thisWeek.size() != 0) {
                    // Ascending end time, compared as the decimal strings of the millisecond
                    // values.
                    event_noDone_thisWeek.sort((o1, o2) -> (o1.getEndTime() + "").compareTo(o2.getEndTime() + ""));
                    event_Today.add(new EventListBean("本周事件", event_noDone_thisWeek));
                }
                if (event_noDone_nextMonth.size() != 0) {
                    event_noDone_nextMonth.sort((o1, o2) -> (o1.getEndTime() + "").compareTo(o2.getEndTime() + ""));
                    // The title uses the segment after the first dash of the key, i.e. the month
                    // part of a year-month key.
                    event_Today.add(new EventListBean(key.split("-")[1] + "月事件", event_noDone_nextMonth));
                }

                if (event_Done.size() != 0) {
                    // Completed events are ordered by modify date newest first, the reverse
                    // direction of the pending groups.
                    event_Done.sort((o1, o2) -> (o2.getModifyDate() + "").compareTo(o1.getModifyDate() + ""));
                    // The title shows total, excellent and fail counts. For example, 4 done
                    // events, one scoring 9 and one scoring 3, give X4, X1 and X1.
                    event_Today.add(new EventListBean("完成事件 X" + event_Done.size() + " 优秀 X" + excellent_X + " 不及格 X" + fail_X, event_Done));
                }

            } else {
                List<EventDetailBean> event_done = new ArrayList<>();
                int excellent_X = 0;
                int fail_X = 0;
                for (int i = 0; i < value.size(); i++) {
                    if (value.get(i).getTypeStatus() == 2) {
                        continue;
                    }
                    int score = 0;
                    // In past months only status 0 counts as unfinished; every other status, not
                    // just 1 and 2, is treated as completed.
                    switch (value.get(i).getAuditingStatus()) {
                        case 0:
                            // The first midnight of the key's month is before now only for months
                            // that have started, so unfinished events of a month not yet begun are
                            // dropped.
                            if (DateUtil.stringTolong(key + "-01 00:00:00") < System.currentTimeMillis()) {
                                event_last.add(value.get(i));
                            }
                            break;
                        default:
                            event_done.add(value.get(i));
                            // A status other than 1 or 2 leaves score at 0, which counts as a
                            // fail.
                            int auditingStatus = value.get(i).getAuditingStatus();
                            if (auditingStatus == 1) {
                                score = value.get(i).getScore();
                            } else if (auditingStatus == 2) {
                                score = value.get(i).getAdministratorScore();
                            }
                            if (score <= 5) {
                                fail_X++;
                            } else if (score >= 8) {
                                excellent_X++;
                            }
                            break;
                    }
                }


                List<EventDetailBean> eventDetailBeans = new ArrayList<>();
                if (event_done.size() != 0) {
                    eventDetailBeans.addAll(event_done);
                }
                // A month with no completed events gets no group, even if its unfinished events
                // were moved to event_last.
                if (eventDetailBeans.size() != 0) {
                    eventDetailBeans.sort((o1, o2) -> (o2.getModifyDate() + "").compareTo(o1.getModifyDate() + ""));
                    // Month groups use the three-argument constructor with false; the
                    // current-month groups above use the two-argument one.
                    event_Month.add(new EventListBean(key.split("-")[1] + "月事件 X" + eventDetailBeans.size() + " 优秀 X" + excellent_X + " 不及格 X" + fail_X, false, eventDetailBeans));
                }
            }
        }

        if (event_last.size() != 0) {
            // Past-month items are merged only into a leading group titled todayTitle. Otherwise a
            // new todayTitle group is inserted at index 0, so unfinished items always come first.
            if (event_Today.size() != 0 && event_Today.get(0).getTitle().equals(todayTitle)) {
                event_Today.get(0).getEventDetailBeans().addAll(event_last);
            } else {
                event_Today.add(0, new EventListBean(todayTitle, event_last));
            }
            // The today group is sorted by end time only when past-month items exist; otherwise it
            // keeps the order in which the loop found its items.
            event_Today.get(0).getEventDetailBeans().sort((o1, o2) -> (o1.getEndTime() + "").compareTo(o2.getEndTime() + ""));
        }

        if (event_Today.size() != 0) {
            for (int i = 0; i < event_Today.size(); i++) {
                event_all.add(event_Today.get(i));
            }
        }

        if (event_Month.size() != 0) {
            // Month groups are appended in reverse of the map's iteration order, after all
            // current-month groups.
            for (int i = event_Month.size() - 1; i >= 0; i--) {
                event_all.add(event_Month.get(i));
            }
        }
        // Both callbacks are called even when their lists are empty.
        baseViews.getEvent_All(event_all);
        baseViews.getEvent_Month_typeStatus2(event_typeStatus2);
    }

    @SuppressLint("CheckResult")
    public void getusereventlist(String userId) {
        // Same as getpersonaleventlist but for the given user id. It reports through the same
        // personal-list callbacks, so the view cannot tell which of the two requests answered.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        stringStringMap.put("Authorization", SharedPreferencesUtils.getString(context, "access_token"));
        RetrofitUtils.get().getusereventlist(stringStringMap, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    if (result.getCode() == 200) {
                        baseViews.getpersonaleventlistSuccess(result);
                    } else {
                        baseViews.getpersonaleventlistError(result.getCode() + "");
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseViews.getpersonaleventlistError(ExceptionHandle.handleException(throwable));
                });
    }

    @SuppressLint("CheckResult")
    public void getpersonaleventlistbysorted() {

        // Sorted variant. Its result reaches the bysorted callbacks as a list of NewEventListBean
        // rather than a month-keyed map.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        stringStringMap.put("Authorization", SharedPreferencesUtils.getString(context, "access_token"));
        RetrofitUtils.get().getpersonaleventlistbysorted(stringStringMap)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    if (result.getCode() == 200) {
                        baseViews.getpersonaleventlistbysortedSuccess(result);
                    } else {
                        baseViews.getpersonaleventlistbysortedError(result.getCode() + "");
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseViews.getpersonaleventlistbysortedError(ExceptionHandle.handleException(throwable));
                });
    }

    @SuppressLint("CheckResult")
    public void getusereventlistsorted(String userId) {
        // Sorted list for the given user, delivered through the same bysorted callbacks as
        // getpersonaleventlistbysorted.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        stringStringMap.put("Authorization", SharedPreferencesUtils.getString(context, "access_token"));
        RetrofitUtils.get().getusereventlistsorted(stringStringMap, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    if (result.getCode() == 200) {
                        baseViews.getpersonaleventlistbysortedSuccess(result);
                    } else {
                        baseViews.getpersonaleventlistbysortedError(result.getCode() + "");
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseViews.getpersonaleventlistbysortedError(ExceptionHandle.handleException(throwable));
                });
    }

    @SuppressLint("CheckResult")
    public void geteventlistbyuidsorted(String list) {
        // Passes list to the service unchanged and shares the bysorted callbacks, so the view
        // cannot tell the answers of the three sorted requests apart.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        stringStringMap.put("Authorization", SharedPreferencesUtils.getString(context, "access_token"));
        RetrofitUtils.get().geteventlistbyuidsorted(stringStringMap, list)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    if (result.getCode() == 200) {
                        baseViews.getpersonaleventlistbysortedSuccess(result);
                    } else {
                        baseViews.getpersonaleventlistbysortedError(result.getCode() + "");
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseViews.getpersonaleventlistbysortedError(ExceptionHandle.handleException(throwable));
                });
    }

    /**
     * On success, id and finished are handed back to the view with the result. Unlike the other
     * requests, a non-200 response passes the server message rather than the code.
     */
    @SuppressLint("CheckResult")
    public void modifypersonalevent(String id, String finished) {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        stringStringMap.put("Authorization", SharedPreferencesUtils.getString(context, "access_token"));
        RetrofitUtils.get().modifypersonalevent(stringStringMap, id, finished)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    if (result.getCode() == 200) {
                        // id and finished are this call's own arguments, captured by the lambda,
                        // not values read from the response.
                        baseViews.modifypersonaleventSuccess(result, id, finished);
                    } else {
                        baseViews.modifypersonaleventError(result.getMsg());
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseViews.modifypersonaleventError(ExceptionHandle.handleException(throwable));
                });
    }

    @SuppressLint("CheckResult")
    public void modifyEventOrder(String order) {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        stringStringMap.put("Authorization", SharedPreferencesUtils.getString(context, "access_token"));
        RetrofitUtils.get().modifyEventOrder(stringStringMap, order)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!isViewAttached()) return;
                    // Success hands over only the server message, not the result. Failure passes
                    // the code as text, as in the other requests.
                    if (result.getCode() == 200) {
                        baseViews.modifyEventOrderSuccess(result.getMsg());
                    } else {
                        baseViews.modifyEventOrderError(result.getCode() + "");
                    }
                }, throwable -> {
                    if (!isViewAttached()) return;
                    baseViews.modifyEventOrderError(ExceptionHandle.handleException(throwable));
                });
    }
}

/*
 * Loads monthly performance history from the backend and turns each month into an AsBoxBean whose
 * events are split into groups and given computed salaries, then hands the result to an
 * As_MyFragmentView. Every request reads the access token and tenant code from shared preferences
 * into a header map, runs on the IO scheduler and delivers on the main thread. The four history
 * requests all report through the same pair of view callbacks, so the view cannot tell which
 * variant answered. attachView must run before a request if its reply is to reach a view.
 */
package com.cymedex.achievements.my_ac.mvp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.event.SonEventBean;
import com.cymedex.achievements.team.bean.AsBean;
import com.cymedex.achievements.team.bean.AsBoxBean;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.team.bean.UpDateInfoBean;
import com.cymedex.achievements.utils.ExceptionHandle;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class As_MyFragmentPresenter {
    public Context context;
    public As_MyFragmentView baseViews;

    public As_MyFragmentPresenter(Context context) {
        this.context = context;
    }

    /**
     * True from attachView until detachView. A reply that arrives after detachView is dropped.
     */
    public boolean isViewAttached() {
        return this.baseViews != null;
    }

    public void attachView(As_MyFragmentView baseViews) {
        this.baseViews = baseViews;
    }

    public void detachView() {
        this.baseViews = null;
    }


    /**
     * The Disposable returned by subscribe is discarded, which the lint suppression covers. The
     * request therefore keeps running after detachView, and only its reply is dropped.
     */
    @SuppressLint("CheckResult")
    public void getpersonalperformancehistory() {
        String token = SharedPreferencesUtils.getString(context, "access_token");
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization", token);
        RetrofitUtils.get().getpersonalperformancehistory(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (!isViewAttached()) return;
            // A code of 200 counts as success, and the data map goes through jisuan before
            // reaching the view; any other code passes the server message to the error callback.
            if (baseResult.getCode() == 200) {
                baseViews.getpersonalperformancehistorySuccess1(jisuan(baseResult));
            } else {
                baseViews.getpersonalperformancehistoryError1(baseResult.getMsg());
            }
        }, throwable -> {
            if (!isViewAttached()) return;
            // Network and parse failures are turned into a message string by ExceptionHandle, so
            // the view gets the same error callback as for a non-200 code.
            baseViews.getpersonalperformancehistoryError1(ExceptionHandle.handleException(throwable));
        });
    }

    @SuppressLint("CheckResult")
    public void getpersonalperformancehistory(String yearMonthStr) {
        String token = SharedPreferencesUtils.getString(context, "access_token");
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization", token);
        RetrofitUtils.get().getpersonalperformancehistory(map, yearMonthStr).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (!isViewAttached()) return;
            if (baseResult.getCode() == 200) {
                baseViews.getpersonalperformancehistorySuccess1(jisuan(baseResult));
            } else {
                baseViews.getpersonalperformancehistoryError1(baseResult.getMsg());
            }
        }, throwable -> {
            if (!isViewAttached()) return;
            baseViews.getpersonalperformancehistoryError1(ExceptionHandle.handleException(throwable));
        });
    }


    @SuppressLint("CheckResult")
    public void getperformancehistory(String userId) {
        String token = SharedPreferencesUtils.getString(context, "access_token");
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization", token);
        RetrofitUtils.get().getperformancehistory(map, userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (!isViewAttached()) return;
            if (baseResult.getCode() == 200) {
                baseViews.getpersonalperformancehistorySuccess1(jisuan(baseResult));
            } else {
                baseViews.getpersonalperformancehistoryError1(baseResult.getMsg());
            }
        }, throwable -> {
            if (!isViewAttached()) return;
            baseViews.getpersonalperformancehistoryError1(ExceptionHandle.handleException(throwable));
        });
    }

    @SuppressLint("CheckResult")
    public void getperformancehistory(String yearMonthStr, String studentUserId) {
        String token = SharedPreferencesUtils.getString(context, "access_token");
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization", token);
        RetrofitUtils.get().getperformancehistory(map, yearMonthStr, studentUserId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (!isViewAttached()) return;
            if (baseResult.getCode() == 200) {
                baseViews.getpersonalperformancehistorySuccess1(jisuan(baseResult));
            } else {
                baseViews.getpersonalperformancehistoryError1(baseResult.getMsg());
            }
        }, throwable -> {
            if (!isViewAttached()) return;
            baseViews.getpersonalperformancehistoryError1(ExceptionHandle.handleException(throwable));
        });
    }

    @SuppressLint("CheckResult")
    public void updateInfo(UpDateInfoBean upDateInfoBean) {
        String token = SharedPreferencesUtils.getString(context, "access_token");
        Map<String, String> map = new HashMap<>();
        map.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        map.put("Authorization", token);
        RetrofitUtils.get().updateInfo(map, upDateInfoBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (!isViewAttached()) return;
            if (baseResult.getCode() == 200) {
                baseViews.updateInfoSuccess(baseResult);
            } else {
                baseViews.updateInfoError(baseResult.getMsg());
            }
        }, throwable -> {
            if (!isViewAttached()) return;
            baseViews.updateInfoError(ExceptionHandle.handleException(throwable));
        });
    }

    /**
     * Builds one box per key of the returned map, in the map's iteration order. Each box takes its
     * title and total salary from the first bean of that key's list, and only that first bean has
     * its events grouped and priced, while the full list is stored in the box.
     */
    private List<AsBoxBean> jisuan(BaseResult<Map<String, List<AsBean>>> baseResult) {
        List<AsBoxBean> asBoxBeans = new ArrayList<>();
        for (String s : baseResult.getData().keySet()) {
            List<AsBean> asBeans = baseResult.getData().get(s);
            AsBoxBean asBoxBean = new AsBoxBean();
            asBoxBean.setTitle(asBeans.get(0).getYearMonthStr());
            asBoxBean.setTotalSalary(asBeans.get(0).getTotalSalary());
            AsBean asBean = asBeans.get(0);
            List<EventDetailBean> eventList = asBean.getEventList();
            double count1 = 0;
            double count3 = 0;
            // Events are partitioned three ways: typeStatus 1 with labelStatus 4 goes to group 3,
            // any other typeStatus 1 goes to group 1, and every other typeStatus goes to group 2,
            // which gets no salary. The counters track only groups 1 and 3.
            List<EventDetailBean> typeStatus1Events = new ArrayList<>();
            List<EventDetailBean> typeStatus2Events = new ArrayList<>();
            List<EventDetailBean> typeStatus3Events = new ArrayList<>();
            // With a null or empty event list the three group lists stay empty and no averages or
            // earnings are set, but the empty lists are still stored on the bean below.
            if (eventList != null && eventList.size() != 0) {
                for (int i = 0; i < eventList.size(); i++) {
                    EventDetailBean eventDetailBean = eventList.get(i);
                    if (eventDetailBean.getTypeStatus() == 1) {
                        if (eventDetailBean.getLabelStatus() == 4) {
                            typeStatus3Events.add(eventDetailBean);
                            count3++;
                        } else {
                            typeStatus1Events.add(eventDetailBean);
                            count1++;
                        }
                    } else {
                        typeStatus2Events.add(eventDetailBean);
                    }
                }
                double earn1;
                if (count1 > 0) {
                    // Group 1 shares eventSalary evenly: with eventSalary 300 and three group 1
                    // events the average is 100. The average is stored on the bean and read back
                    // for each event, and earn1 is then reset to serve as the running total.
                    earn1 = asBean.getEventSalary() / count1;
                    asBean.setTypeStatus1Average(earn1);
                    earn1 = 0;
                    for (int i = 0; i < typeStatus1Events.size(); i++) {
                        EventDetailBean eventDetailBean = typeStatus1Events.get(i);
                        double average = asBean.getTypeStatus1Average();
                        int score = 0;
                        // The score used depends on auditingStatus: 0 gives no score, 1 uses the
                        // event's own score, 2 uses the administrator score, and any other value
                        // also gives 0.
                        if (eventDetailBean.getAuditingStatus() == 0) {

                        } else if (eventDetailBean.getAuditingStatus() == 1) {
                            score = eventDetailBean.getScore();
                        } else if (eventDetailBean.getAuditingStatus() == 2) {
                            score = eventDetailBean.getAdministratorScore();
                        }
                        // Only a score of 6 or more earns anything, paid as a tenth of the average
                        // per point. With an average of 100, a score of 8 sets the salary to 80,
                        // while a score of 5 leaves the event's salary untouched and adds nothing
                        // to the total.
                        if (score >= 6) {
                            double temp = score * (average / 10);
                            eventDetailBean.setSalary(temp);
                            earn1 = earn1 + temp;
                        }
                    }
                    asBean.setTypeStatus1Earn(earn1);
                }

                if (count3 > 0) {
                    // The first pass counts the sub-items across all group 3 events by parsing
                    // each description as a JSON list of SonEventBean. Descriptions that are empty
                    // or exactly "[]" are skipped, and one that fails to parse adds nothing
                    // because the exception is only printed.
                    int count = 0;
                    for (int i = 0; i < typeStatus3Events.size(); i++) {
                        String descriptionJson = typeStatus3Events.get(i).getDescription();
                        if (!TextUtils.isEmpty(descriptionJson) && !descriptionJson.equals("[]")) {
                            Type listType = new TypeToken<ArrayList<SonEventBean>>() {
                            }.getType();
                            try {
                                List<SonEventBean> sonEventBean = new Gson().fromJson(TextUtils.isEmpty(descriptionJson) ? "" : descriptionJson, listType);
                                count = count + sonEventBean.size();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // itemSalary is split per sub-item, not per event: itemSalary 100 over events
                    // with 3 and 2 sub-items gives an average of 20.
                    double earn3 = asBean.getItemSalary() / count;
                    asBean.setTypeStatus3Average(earn3);
                    earn3 = 0;
                    for (int i = 0; i < typeStatus3Events.size(); i++) {
                        EventDetailBean eventDetailBean = typeStatus3Events.get(i);
                        double average = asBean.getTypeStatus3Average();
                        double temp = 0;
                        if (!TextUtils.isEmpty(eventDetailBean.getDescription()) && !eventDetailBean.getDescription().equals("[]")) {
                            // Once an event has any non-zero auditingStatus, all of its sub-items
                            // count; before that, only sub-items whose status is true count. With
                            // an average of 20, an audited event with 3 sub-items gets 60 and an
                            // unaudited one with 1 true sub-item out of 2 gets 20, for a group
                            // total of 80.
                            boolean audited = eventDetailBean.getAuditingStatus() != 0;
                            int countFlag = 0;
                            Type listType = new TypeToken<ArrayList<SonEventBean>>() {
                            }.getType();
                            try {
                                List<SonEventBean> sonEventBean = new Gson().fromJson(TextUtils.isEmpty(eventDetailBean.getDescription()) ? "" : eventDetailBean.getDescription(), listType);

                                for (int j = 0; j < sonEventBean.size(); j++) {
                                    if (audited || sonEventBean.get(j).isStatus()) {
                                        countFlag++;
                                    }
                                }

                                temp = countFlag * average;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Unlike group 1, every group 3 event has its salary set, to 0 when its
                        // description is empty, "[]" or fails to parse.
                        eventDetailBean.setSalary(temp);
                        earn3 = earn3 + temp;
                    }
                    asBean.setTypeStatus3Earn(earn3);
                }

            }
            // The group lists are freshly built here, so the bean receives non-null lists even for
            // a month without events.
            asBean.setTypeStatus1eventList(typeStatus1Events);
            asBean.setTypeStatus2eventList(typeStatus2Events);
            asBean.setTypeStatus3eventList(typeStatus3Events);
            asBoxBean.setAsBeans(asBeans);
            asBoxBeans.add(asBoxBean);
        }
        return asBoxBeans;
    }

}

/*
 * Edits the current month's personal events as two lists: target rows, which carry a description,
 * and event rows, which do not. Each list is shown in its own RecyclerView through a
 * SetMonthTargetAdapter. On creation the presenter loads the events, and
 * getpersonaleventlistSuccess splits them by whether the description is empty. Pressing OK
 * validates both lists, asks for calendar permissions separately for each non-empty list, then
 * add() creates or modifies every row. The host activity finishes once every counted row has
 * reported success. Deleting a saved row calls the presenter first; the row and its calendar entry
 * are removed in deletepersonaleventSuccess.
 */
package com.cymedex.achievements.event;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.EventTargetFragmentMvp.EventTargetFragmentPresenter;
import com.cymedex.achievements.event.EventTargetFragmentMvp.EventTargetFragmentView;
import com.cymedex.achievements.event.adapter.SetMonthTargetAdapter;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.utils.CalendarRemind;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.LoadingDialogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventTargetFragment extends Fragment implements EventTargetFragmentView {

    /**
     * smt_mbrl shows the target list (historyE2) and smt_mbrl2 shows the event list (historyE3).
     */
    public RecyclerView smt_mbrl, smt_mbrl2;
    /**
     * These are the lists the adapters are refreshed with. The delete handlers reassign them from
     * the adapters' eventTemplateBeans(), so the rows a user has edited are the ones kept.
     */
    public List<EventDetailBean> historyE2 = new ArrayList<>(), historyE3 = new ArrayList<>();
    public SetMonthTargetAdapter setMonthTargetAdapter;
    /**
     * Built with the true flag, and used for the event rows only.
     */
    public SetMonthTargetAdapter setMonthEventTargetAdapter;
    public EventTargetFragmentPresenter eventTargetFragmentPresenter;
    /**
     * Counts create and modify successes since the last OK press; addorupuptip compares it with
     * listsize.
     */
    public int httpsize;
    /**
     * Total number of rows in both adapters at the last OK press.
     */
    public int listsize;
    public View inflate;

    public List<CalendarAlarmBean> calendarAlarmBeans = new ArrayList<>();

    /**
     * Count granted permission callbacks for the target submit (index) and the event submit
     * (index2). The value -1 marks a denial that has already been saved without the calendar.
     */
    public int index2, index;

    //待删除的条目是否来自记事列表
    public boolean delFromEventList;

    @SuppressLint("CheckResult")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.eventtarget_fragment, null, false);

        // Appends an empty bean so a blank row appears; with no id, add() will create it rather
        // than modify it.
        inflate.findViewById(R.id.add_son_event).setOnClickListener(view -> {
            historyE2.add(new EventDetailBean());
            setMonthTargetAdapter.notifyDataSetChangeds(historyE2);
        });
        inflate.findViewById(R.id.add_son_event2).setOnClickListener(view -> {
            historyE3.add(new EventDetailBean());
            setMonthEventTargetAdapter.notifyDataSetChangeds(historyE3);
        });

        eventTargetFragmentPresenter = new EventTargetFragmentPresenter(getActivity());
        eventTargetFragmentPresenter.attachView(this);

        smt_mbrl = inflate.findViewById(R.id.smt_mbrl);
        smt_mbrl2 = inflate.findViewById(R.id.smt_mbrl2);
        eventTargetFragmentPresenter.getpersonaleventlist("2");
        smt_mbrl.setLayoutManager(new LinearLayoutManager(getContext()));
        smt_mbrl2.setLayoutManager(new LinearLayoutManager(getContext()));
        setMonthTargetAdapter = new SetMonthTargetAdapter(getContext());
        setMonthEventTargetAdapter = new SetMonthTargetAdapter(getContext(), true);
        // Reads the adapter's current list before deleting. A row without an id was never saved,
        // so it is dropped locally. A saved row's position and source list are stored for
        // deletepersonaleventSuccess, which removes it only after the server confirms.
        setMonthEventTargetAdapter.itemDel(delIndex -> {
            historyE3 = setMonthEventTargetAdapter.eventTemplateBeans();
            if (TextUtils.isEmpty(historyE3.get(delIndex).getId())) {
                historyE3.remove(delIndex);
                setMonthEventTargetAdapter.notifyDataSetChangeds(historyE3);
            } else {
                this.delIndex = delIndex;
                this.delFromEventList = true;
                eventTargetFragmentPresenter.deletepersonalevent(historyE3.get(delIndex).getId(), historyE3.get(delIndex).getUserId());
            }
        });
        setMonthTargetAdapter.itemDel(delIndex -> {
            historyE2 = setMonthTargetAdapter.eventTemplateBeans();
            if (TextUtils.isEmpty(historyE2.get(delIndex).getId())) {
                historyE2.remove(delIndex);
                setMonthTargetAdapter.notifyDataSetChangeds(historyE2);
            } else {
                this.delIndex = delIndex;
                this.delFromEventList = false;
                eventTargetFragmentPresenter.deletepersonalevent(historyE2.get(delIndex).getId(), historyE2.get(delIndex).getUserId());
            }
        });
        smt_mbrl.setAdapter(setMonthTargetAdapter);
        smt_mbrl2.setAdapter(setMonthEventTargetAdapter);
        // Submits both lists. Either validation loop can abort the submit before any request or
        // permission prompt.
        inflate.findViewById(R.id.smt_ok).setOnClickListener(view -> {
            List<EventDetailBean> eventTemplateBeans = setMonthTargetAdapter.eventTemplateBeans();
            List<EventDetailBean> eventTemplateBeans2 = setMonthEventTargetAdapter.eventTemplateBeans();

            // The validation below rejects every row that add() would skip. So each counted row
            // gets exactly one create or modify call, and listsize is the number of successes
            // needed to finish.
            listsize = 0;
            listsize += eventTemplateBeans == null ? 0 : eventTemplateBeans.size();
            listsize += eventTemplateBeans2 == null ? 0 : eventTemplateBeans2.size();

            httpsize = 0;
            /**
             * 目标需要填写标题和金额
             */
            for (int i = 0; i < eventTemplateBeans.size(); i++) {
                if (TextUtils.isEmpty(eventTemplateBeans.get(i).getTitle())) {
                    Toast.makeText(getActivity(), "标题请填写完整", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(eventTemplateBeans.get(i).getDescription())) {
                    Toast.makeText(getActivity(), "目标金额请填写完整", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // Event rows only need a title.
            for (int i = 0; i < eventTemplateBeans2.size(); i++) {
                if (TextUtils.isEmpty(eventTemplateBeans2.get(i).getTitle())) {
                    Toast.makeText(getActivity(), "标题请填写完整", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // An empty list sends no request and no permission prompt. For example, 2 target rows
            // and 1 event row give a listsize of 3 and two separate permission requests.
            if (eventTemplateBeans.size() != 0) {
                index = 0;
                // add runs with calendar access only on the second granted callback. A denied
                // callback saves at once without calendar access.
                new RxPermissions(getActivity()).requestEach(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).subscribe(permission -> {
                    if (permission.granted) {
                        index++;
                        if (index == 2)
                            add(true, eventTemplateBeans, true);
                    } else if (index != -1) {
                        // Saved once without the calendar, however many permissions were denied.
                        index = -1;
                        ToastUtil.show(permission.shouldShowRequestPermissionRationale ? "权限被拒绝" : "日历权限请在应用设置打开");
                        add(false, eventTemplateBeans, true);
                    }
                });
            }
            // Same flow as the target list, but with its own counter, so the two requests do not
            // disturb each other's counts.
            if (eventTemplateBeans2.size() != 0) {
                index2 = 0;
                new RxPermissions(getActivity()).requestEach(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).subscribe(permission -> {
                    if (permission.granted) {
                        index2++;
                        if (index2 == 2)
                            add(true, eventTemplateBeans2, false);
                    } else if (index2 != -1) {
                        // Saved once without the calendar, however many permissions were denied.
                        index2 = -1;
                        ToastUtil.show(permission.shouldShowRequestPermissionRationale ? "权限被拒绝" : "日历权限请在应用设置打开");
                        add(false, eventTemplateBeans2, false);
                    }
                });
            }

        });

        return inflate;
    }

    /**
     * Creates rows that have no id and modifies rows that have one. Target rows send their
     * description, while event rows always send an empty one. This is what lets
     * getpersonaleventlistSuccess tell them apart on the next load. New rows are dated
     * DateUtil.nowMonthYMD() plus " 09:00:00", and the presenter gets the calendar flag so it
     * knows whether calendar access was granted.
     */
    private void add(boolean isCalendarPermission, List<EventDetailBean> eventTemplateBeans, boolean isTarget) {
        for (int i = 0; i < eventTemplateBeans.size(); i++) {
            EventDetailBean eventDetailBean = eventTemplateBeans.get(i);
            if (isTarget) {//目标
                if (TextUtils.isEmpty(eventDetailBean.getDescription()) || TextUtils.isEmpty(eventDetailBean.getTitle()))
                    continue;
                if (TextUtils.isEmpty(eventDetailBean.getId())) {
                    eventTargetFragmentPresenter.createpersonalevent(getActivity(),
                            isCalendarPermission, eventDetailBean.getTitle(), eventDetailBean.getDescription(), "", "", 3, DateUtil.nowMonthYMD() + " 09:00:00", 2, 0);
                } else {
                    eventTargetFragmentPresenter.modifypersonalevent(getActivity(), isCalendarPermission, eventDetailBean.getId(), eventDetailBean.getTitle(), eventDetailBean.getDescription());
                }
            } else {//记事
                if (TextUtils.isEmpty(eventDetailBean.getTitle()))
                    continue;
                if (TextUtils.isEmpty(eventDetailBean.getId())) {
                    eventTargetFragmentPresenter.createpersonalevent(getActivity(),
                            isCalendarPermission, eventDetailBean.getTitle(), "", "", "", 3, DateUtil.nowMonthYMD() + " 09:00:00", 2, 0);
                } else {
                    eventTargetFragmentPresenter.modifypersonalevent(getActivity(), isCalendarPermission, eventDetailBean.getId(), eventDetailBean.getTitle(), "");
                }
            }
        }
    }

    @Override
    public void getpersonaleventlistError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void getpersonaleventlistSuccess(BaseResult<Map<String, List<EventDetailBean>>> listBaseResult) {
        if (listBaseResult != null) {
            if (listBaseResult.getData() != null) {
                if (listBaseResult.getData().keySet().size() != 0) {
                    List<EventDetailBean> eventDetailBeans = listBaseResult.getData().get(DateUtil.getStringDateYM());
                    if (eventDetailBeans == null) {
                        historyE2 = new ArrayList<>();
                        historyE3 = new ArrayList<>();
                        historyE2.add(new EventDetailBean());
                        historyE3.add(new EventDetailBean());
                    } else {
                        List<EventDetailBean> historyE = new ArrayList<EventDetailBean>();
                        // This local list shadows the field, so the field is written as
                        // this.historyE3 below.
                        List<EventDetailBean> historyE3 = new ArrayList<EventDetailBean>();
                        for (int i = 0; i < eventDetailBeans.size(); i++) {
                            if (TextUtils.isEmpty(eventDetailBeans.get(i).getDescription())) {
                                historyE3.add(eventDetailBeans.get(i));
                            } else
                                historyE.add(eventDetailBeans.get(i));
                        }
                        if (historyE.size() == 0) {
                            historyE2 = new ArrayList<EventDetailBean>();
                            historyE2.add(new EventDetailBean());
                        } else
                            historyE2 = historyE;
                        if (historyE3.size() == 0) {
                            this.historyE3 = new ArrayList<EventDetailBean>();
                            this.historyE3.add(new EventDetailBean());
                        } else
                            this.historyE3 = historyE3;
                    }
                }
                // Runs whenever data is non-null, even with no keys; in that case the lists stay
                // as they were and are simply shown again.
                setMonthTargetAdapter.notifyDataSetChangeds(historyE2);
                setMonthEventTargetAdapter.notifyDataSetChangeds(historyE3);
            }
        }
    }

    @Override
    public void createpersonaleventSuccess(BaseResult<String> stringBaseResult) {
        // Counts toward finishing; failures are not counted, so a failed request keeps the screen
        // open.
        addorupuptip();
    }

    @Override
    public void createpersonaleventError(String error) {
        ToastUtil.show(error);
    }

    @SuppressLint("CheckResult")
    @Override
    public void deletepersonaleventSuccess() {
        // Uses the position and source list stored by the itemDel handler that started this
        // delete.
        int delIndex = this.delIndex;
        List<EventDetailBean> delList = delFromEventList ? historyE3 : historyE2;
        SetMonthTargetAdapter delAdapter = delFromEventList ? setMonthEventTargetAdapter : setMonthTargetAdapter;
        // The id is read before the row is removed, because the calendar deletion below needs it.
        String id = delList.get(delIndex).getId();
        delList.remove(delIndex);
        // A list emptied by the delete gets a blank row, as on load.
        if (delList == null || delList.size() == 0) {
            delList.add(new EventDetailBean());
        }
        delAdapter.notifyDataSetChangeds(delList);
        // Shares index with the target submit. The calendar entry is deleted only on the second
        // granted callback.
        index = 0;
        // A denial only shows a toast; the row is already removed from the list and the server.
        new RxPermissions(getActivity()).requestEach(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).subscribe(permission -> {
            if (permission.granted) {
                index++;
                if (index == 2)
                    new CalendarRemind(getActivity()).del(getActivity(), id, result -> {
                    });
            } else if (permission.shouldShowRequestPermissionRationale) {
                ToastUtil.show("权限被拒绝");
            } else {
                ToastUtil.show("日历权限请在应用设置打开");
            }
        });

    }


    @SuppressLint("CheckResult")
    private void addorupuptip() {
        httpsize++;
        if (httpsize == listsize) {
            getActivity().finish();
        }
    }

    @Override
    public void deletepersonaleventError(String error) {
        ToastUtil.show(error);
    }

    /**
     * Position of the pending delete within the list chosen by delFromEventList.
     */
    public int delIndex;

    @Override
    public void modifypersonaleventSuccess(BaseResult baseResult) {
        addorupuptip();
    }

    @Override
    public void modifypersonaleventError(String error) {
        ToastUtil.show(error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter attached in onCreateView.
        eventTargetFragmentPresenter.detachView();
    }


}

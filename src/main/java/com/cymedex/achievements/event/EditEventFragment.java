/*
 * Runs the form that creates or edits an event: name, a deadline date, an optional reminder time,
 * a repeat period, a label type, a list of sub-events and up to three images. On submit,
 * onCreateView's click handler checks the input, turns the titled sub-events into JSON and calls
 * the presenter to create, assign or modify the event. The presenter answers through the *Success
 * and *Error methods, which read the fields the submit step filled in. On success they may write
 * or delete a calendar reminder once calendar permissions are granted, then close the activity.
 * Images take their own path: onActivityResult keeps the picked file, asks for an upload token,
 * and getuploadtokenSuccess uploads the file and adds its key to imgids for showImg to draw.
 */
package com.cymedex.achievements.event;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.EditEventFragmentMvp.EditEventFragmentPresenter;
import com.cymedex.achievements.event.EditEventFragmentMvp.EditEventFragmentView;
import com.cymedex.achievements.event.adapter.SetMonthTargetAdapter;
import com.cymedex.achievements.event.adapter.SonEventListAdapter;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.utils.CalendarRemind;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.GlideEngine;
import com.cymedex.achievements.utils.QiNiuUPImgP;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.LoadingDialogManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The view side of EditEventFragmentPresenter: it is attached in onCreateView before any request
 * is made and detached in onDestroy.
 */
public class EditEventFragment extends Fragment implements View.OnClickListener, EditEventFragmentView {
    public View view;
    public EditText eventname;
    public TextView select_time;
    /**
     * Keys of uploaded images; index i is drawn in imageViews[i] and cleared by dels[i], so its
     * order is the order of the slots.
     */
    public List<String> imgids = new ArrayList<>();
    /**
     * Three image slots, kept parallel to dels and filled in onCreateView in img1..img3 order.
     */
    public List<ImageView> imageViews = new ArrayList<>();
    public List<View> dels = new ArrayList<>();
    public View add;
    public View deltiptime;
    public EditEventFragmentPresenter editEventFragmentPresenter;
    public String eventnameS;
    public String event_detailS;
    /**
     * Rebuilt on each submit as a numbered list of sub-event titles, and used as the body of the
     * calendar reminder.
     */
    public String calendarDescription;
    /**
     * Read from the arguments; when true the reminder block is hidden, and a new event is sent
     * through assignevent for userId.
     */
    public boolean supervise = false;
    public String userId;
    public EventDetailBean eventDetailBean;
    /**
     * Deadline as produced by DateUtil.getStringDateYMD; " 00:00:00" is appended whenever it is
     * sent or parsed.
     */
    public String select_timeString;
    /**
     * Reminder time to the minute; empty means no reminder, and the success callbacks add ":00"
     * before handing it to CalendarRemind.
     */
    public String select_tiptimeString;
    /**
     * Path and name of the picked image, kept between onActivityResult and the upload-token
     * callback.
     */
    public String nowPath, nowName;
    public QiNiuUPImgP qiNiuUPImgP;
    public int maxNum = 3;
    public TimePickerView pvTime;
    public TextView select_tiptime;
    public View k1, k2, k3;
    /**
     * Repeat choice: 0 is none, and 1 to 3 match buttons p1 to p3.
     */
    public int period = 0;
    /**
     * Label type set by the type buttons: type1 gives 1, type2 gives 4, type3 gives 3 (the
     * default); 4 demands at least one titled sub-event.
     */
    public int labelStatus = 3;
    public TextView p1, p2, p3;
    public RecyclerView son_event_list;
    public SonEventListAdapter sonEventListAdapter;
    public View add_son_event;
    public List<SonEventBean> sonEventList = new ArrayList<>();
    public ScrollView ee_f_sv;
    public String pid;
    /**
     * Counts calendar-permission grants within one request, so the reminder is written only when
     * both are granted.
     */
    public int index = 0;
    /**
     * Counts storage/camera grants within one request, so the gallery opens at most once per tap.
     */
    public int imgIndex = 0;


    /**
     * Highlights the button that matches period in blue and greys the other two; 0 greys all
     * three, and a value outside 0 to 3 changes nothing.
     */
    private void setPeriodView() {
        switch (period) {
            case 0:
                p1.setBackgroundResource(R.drawable.home_gray_radiok2);
                p1.setTextColor(Color.parseColor("#BE999999"));

                p2.setBackgroundResource(R.drawable.home_gray_radiok2);
                p2.setTextColor(Color.parseColor("#BE999999"));

                p3.setBackgroundResource(R.drawable.home_gray_radiok2);
                p3.setTextColor(Color.parseColor("#BE999999"));
                break;
            case 1:
                p1.setBackgroundResource(R.drawable.home_blue_radiok1);
                p1.setTextColor(Color.parseColor("#2BCFD9"));

                p2.setBackgroundResource(R.drawable.home_gray_radiok2);
                p2.setTextColor(Color.parseColor("#BE999999"));

                p3.setBackgroundResource(R.drawable.home_gray_radiok2);
                p3.setTextColor(Color.parseColor("#BE999999"));
                break;
            case 2:
                p1.setBackgroundResource(R.drawable.home_gray_radiok2);
                p1.setTextColor(Color.parseColor("#BE999999"));

                p2.setBackgroundResource(R.drawable.home_blue_radiok1);
                p2.setTextColor(Color.parseColor("#2BCFD9"));

                p3.setBackgroundResource(R.drawable.home_gray_radiok2);
                p3.setTextColor(Color.parseColor("#BE999999"));
                break;
            case 3:
                p1.setBackgroundResource(R.drawable.home_gray_radiok2);
                p1.setTextColor(Color.parseColor("#BE999999"));

                p2.setBackgroundResource(R.drawable.home_gray_radiok2);
                p2.setTextColor(Color.parseColor("#BE999999"));

                p3.setBackgroundResource(R.drawable.home_blue_radiok1);
                p3.setTextColor(Color.parseColor("#2BCFD9"));
                break;
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the root is also kept in the view field.
        view = inflater.inflate(R.layout.ee_fragment, null);
        // The fragment needs an arguments bundle, because getArguments() is dereferenced directly
        // here.
        supervise = getArguments().getBoolean("supervise", false);
        userId = getArguments().getString("userId", "");

        // Events assigned to another user have no reminder time, so that block is removed.
        if (supervise) {
            view.findViewById(R.id.ee_tip_tims).setVisibility(View.GONE);
        }
        // k1 to k3 are looked up further down; these lambdas read them only on click, after
        // onCreateView has returned.
        view.findViewById(R.id.type1).setOnClickListener(view -> {
            labelStatus = 1;
            k1.setVisibility(View.VISIBLE);
            k2.setVisibility(View.GONE);
            k3.setVisibility(View.GONE);
        });
        view.findViewById(R.id.type2).setOnClickListener(view -> {
            labelStatus = 4;
            k1.setVisibility(View.GONE);
            k2.setVisibility(View.VISIBLE);
            k3.setVisibility(View.GONE);

        });
        view.findViewById(R.id.type3).setOnClickListener(view -> {
            labelStatus = 3;
            k1.setVisibility(View.GONE);
            k2.setVisibility(View.GONE);
            k3.setVisibility(View.VISIBLE);
        });
        son_event_list = view.findViewById(R.id.son_event_list);
        add_son_event = view.findViewById(R.id.add_son_event);

        p1 = view.findViewById(R.id.p1);
        p2 = view.findViewById(R.id.p2);
        p3 = view.findViewById(R.id.p3);
        view.findViewById(R.id.del_event_loop).setOnClickListener(this);
        p1.setOnClickListener(this);
        p2.setOnClickListener(this);
        p3.setOnClickListener(this);

        ee_f_sv = view.findViewById(R.id.ee_f_sv);
        son_event_list.setLayoutManager(new LinearLayoutManager(getContext()));
        sonEventListAdapter = new SonEventListAdapter(getContext(), sonEventList);
        // The adapter reports the position to remove; e.g. removing 1 from three rows leaves two,
        // and the list is pushed back to the adapter.
        sonEventListAdapter.itemDel(new SetMonthTargetAdapter.itemDel() {
            @Override
            public void item(int id) {
                sonEventList.remove(id);
                sonEventListAdapter.notifyDataSetChangeds(sonEventList);
            }
        });
        son_event_list.setHasFixedSize(true);
        // With nested scrolling off, the list scrolls as part of the outer ScrollView instead of
        // on its own.
        son_event_list.setNestedScrollingEnabled(false);
        son_event_list.setAdapter(sonEventListAdapter);

        // Adds a blank sub-event row, then scrolls the form to the bottom so the new row is in
        // view.
        add_son_event.setOnClickListener(view -> {
            sonEventList.add(new SonEventBean());
            sonEventListAdapter.notifyDataSetChangeds(sonEventList);

            // Posted to the main-thread Handler, so the scroll runs after this click and the
            // adapter update have been handled.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ee_f_sv.fullScroll(ScrollView.FOCUS_DOWN);//滚动到底
                }
            });
        });

        // Attached here, before any click can reach the presenter, and detached in onDestroy.
        editEventFragmentPresenter = new EditEventFragmentPresenter(getActivity());
        editEventFragmentPresenter.attachView(this);
        try {
            // A missing or wrong-typed argument leaves eventDetailBean null, which puts the whole
            // form in create mode.
            eventDetailBean = (EventDetailBean) getArguments().getSerializable("eventDetailBean");
        } catch (Exception e) {
            e.printStackTrace();
            eventDetailBean = null;
        }


        deltiptime = view.findViewById(R.id.deltiptime);
        // Clearing the reminder empties select_tiptimeString; on save of an existing event, that
        // makes the success callback delete its calendar reminder.
        deltiptime.setOnClickListener(view -> {
            deltiptime.setVisibility(View.GONE);
            select_tiptime.setText("");
            select_tiptimeString = "";
        });
        k1 = view.findViewById(R.id.k1);
        k2 = view.findViewById(R.id.k2);
        k3 = view.findViewById(R.id.k3);
        eventname = view.findViewById(R.id.eventname);
        select_time = view.findViewById(R.id.select_time);
        select_tiptime = view.findViewById(R.id.select_tiptime);
        select_tiptime.setOnClickListener(this);

        view.findViewById(R.id.select_img).setOnClickListener(this);
        select_time.setOnClickListener(this);

        // The slot order here fixes which imgids index each image view and delete button stands
        // for.
        imageViews.add(view.findViewById(R.id.img1));
        imageViews.add(view.findViewById(R.id.img2));
        imageViews.add(view.findViewById(R.id.img3));

        dels.add(view.findViewById(R.id.del1));
        dels.add(view.findViewById(R.id.del2));
        dels.add(view.findViewById(R.id.del3));

        dels.get(0).setOnClickListener(this);
        dels.get(1).setOnClickListener(this);
        dels.get(2).setOnClickListener(this);
        add = view.findViewById(R.id.add);
        // Checks run in order, name first, then deadline, then sub-events; the first failure shows
        // a toast and sends nothing.
        add.setOnClickListener(view -> {
            eventnameS = eventname.getText().toString().trim();

            if (TextUtils.isEmpty(eventnameS)) {
                Toast.makeText(getActivity(), "请输入事件名称", Toast.LENGTH_SHORT).show();
                return;
            }
            // Role read from preferences, defaulting to 1 when none is stored.
            int userRoleStatus = SharedPreferencesUtils.getInt(getActivity(), "userRoleStatus", 1);
            if (TextUtils.isEmpty(select_timeString)) {
                Toast.makeText(getActivity(), "请选择截止日期", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only rows with a non-empty title are kept, but their number comes from the row
            // position; e.g. titles "A", "", "B" give "1: A\n3: B\n".
            List<SonEventBean> sonEventBeans = new ArrayList<>();
            calendarDescription = "";


            if (sonEventListAdapter.eventTemplateBeans() != null && sonEventListAdapter.eventTemplateBeans().size() != 0) {
                for (int i = 0; i < sonEventListAdapter.eventTemplateBeans().size(); i++) {
                    if (!TextUtils.isEmpty(sonEventListAdapter.eventTemplateBeans().get(i).getTitle())) {
                        sonEventBeans.add(sonEventListAdapter.eventTemplateBeans().get(i));
                        calendarDescription += (i + 1) + ": " + sonEventListAdapter.eventTemplateBeans().get(i).getTitle() + "\n";
                    }
                }
                Gson gson = new Gson();
                // If every title is empty, the kept list is empty and its JSON is "[]", the same
                // as the no-rows branch.
                event_detailS = gson.toJson(sonEventBeans);
            } else {
                event_detailS = "[]";
            }
            // A label type of 4 with no titled sub-event is refused.
            if (TextUtils.isEmpty(event_detailS) || (event_detailS.equals("[]") && labelStatus == 4)) {
                ToastUtil.show("项目事件必须设置子事件");
                return;
            }

            // A request is sent for role 3, or for any role while no executor (pid) is chosen,
            // which this form has no way to choose.
            if (TextUtils.isEmpty(pid) || userRoleStatus == 3) {
                // A loaded event is modified under its own id and owner; otherwise a new event is
                // created or assigned. The deadline is sent as the date plus " 00:00:00", and the
                // images as a JSON array of keys.
                if (eventDetailBean != null) {
                    //修改事件判断
                    editEventFragmentPresenter.modifypersonalevent(eventDetailBean.getId(), eventnameS, event_detailS, "", new Gson().toJson(imgids), labelStatus, select_timeString + " 00:00:00", 1, eventDetailBean.getUserId(), period);
                } else {
                    //新建事件判断
                    if (supervise) {
                        // The single assignee goes as a JSON array; e.g. userId "42" becomes
                        // ["42"].
                        String[] strings = {userId};
                        String assigneeIds = new Gson().toJson(strings);
                        editEventFragmentPresenter.assignevent(eventnameS, event_detailS, "", new Gson().toJson(imgids), labelStatus, select_timeString + " 00:00:00", 1, assigneeIds, period);
                    } else {
                        editEventFragmentPresenter.createpersonalevent(eventnameS, event_detailS, "", new Gson().toJson(imgids), labelStatus, select_timeString + " 00:00:00", 1, period);
                    }
                }
                // Shown after the request is sent; the success or error callback dismisses it.
                LoadingDialogManager.newInstance().show(getActivity());
            }
        });
        // Edit mode: the form is prefilled from the passed event.
        if (eventDetailBean != null) {
            TextView title_title = view.findViewById(R.id.title_title);
            title_title.setText("编辑事件");
            eventname.setText(eventDetailBean.getTitle());
            // endTime is read as a millisecond timestamp and shown as a date only.
            select_timeString = DateUtil.getStringDateYMD(new Date(eventDetailBean.getEndTime()));
            select_time.setText(select_timeString);
            period = eventDetailBean.getPeriod();
            setPeriodView();
            // A saved reminder is looked up in preferences by "tiptime" plus the event id.
            String realTime = SharedPreferencesUtils.getString(getContext(), "tiptime" + eventDetailBean.getId());
            if (!TextUtils.isEmpty(realTime)) {
                // Drops the last three characters, e.g. a trailing ":00", so the text matches the
                // minute precision the reminder picker sets.
                realTime = realTime.substring(0, realTime.length() - 3);
                select_tiptime.setText(realTime);
                select_tiptimeString = realTime;
                deltiptime.setVisibility(View.VISIBLE);
            }
            // An empty description becomes one blank row; otherwise it is read as a JSON list of
            // sub-events.
            if (TextUtils.isEmpty(eventDetailBean.getDescription())) {
                sonEventList.add(new SonEventBean());
            } else {
                Type sonEventListType = new TypeToken<ArrayList<SonEventBean>>() {
                }.getType();
                try {
                    sonEventList.addAll(new Gson().fromJson(TextUtils.isEmpty(eventDetailBean.getDescription()) ? "" : eventDetailBean.getDescription(), sonEventListType));
                } catch (Exception e) {
                    e.printStackTrace();
                    sonEventList.add(new SonEventBean((!TextUtils.isEmpty(eventDetailBean.getDescription()) ? eventDetailBean.getDescription() : "")));
                }
            }

            sonEventListAdapter.notifyDataSetChangeds(sonEventList);

            Type imgListType = new TypeToken<ArrayList<String>>() {
            }.getType();
            // Gson returns null for a null image string, which the next check covers.
            List<String> imgs = new Gson().fromJson(eventDetailBean.getImgs(), imgListType);
            if (imgs != null && imgs.size() != 0) {
                for (int i = 0; i < imgs.size(); i++) {
                    imgids.add(imgs.get(i));
                }
                showImg();
            }
            // The stored label decides the marker: 2 shows the type3 marker while labelStatus
            // stays 2 until a type button is tapped, and other values leave the markers as laid
            // out.
            labelStatus = eventDetailBean.getLabelStatus();
            switch (labelStatus) {
                case 1:
                    k1.setVisibility(View.VISIBLE);
                    k2.setVisibility(View.GONE);
                    k3.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                    k1.setVisibility(View.GONE);
                    k2.setVisibility(View.GONE);
                    k3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    k1.setVisibility(View.GONE);
                    k2.setVisibility(View.VISIBLE);
                    k3.setVisibility(View.GONE);
                    break;
            }
        } else {
            // A new event starts with one blank sub-event row.
            sonEventList.add(new SonEventBean());
            sonEventListAdapter.notifyDataSetChangeds(sonEventList);
        }


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached here so the presenter holds no reference to the fragment after it is destroyed.
        editEventFragmentPresenter.detachView();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The deadline picker allows only dates from now to one month ahead, and keeps only the
        // day.
        if (id == R.id.select_time) {
            Calendar disStart = Calendar.getInstance();
            disStart.setTime(new Date());// 把当前时间赋给日历

            Calendar disEnd = Calendar.getInstance();
            disEnd.setTime(new Date());// 把当前时间赋给日历
            disEnd.add(Calendar.MONTH, +1);  //设置为一个月后

            OnTimeSelectListener listener = (date, v) -> {//选中事件回调
                String s = DateUtil.getStringDateYMD(date);
                select_time.setText(s);
                select_timeString = s;
            };
            pvTime = new TimePickerBuilder(getActivity(), listener).setRangDate(disStart, disEnd).build();

            pvTime.show();
        } else if (id == R.id.select_tiptime) {
            Calendar disStart = Calendar.getInstance();
            disStart.setTime(new Date());// 把当前时间赋给日历

            Calendar disEnd = Calendar.getInstance();
            disEnd.setTime(new Date());// 把当前时间赋给日历
            disEnd.add(Calendar.MONTH, +1);  //设置为一个月后

            OnTimeSelectListener listener = (date, v) -> {//选中事件回调
                String s = DateUtil.getStringDateYMDHM(date);
                select_tiptime.setText(s);
                select_tiptimeString = s;
                deltiptime.setVisibility(View.VISIBLE);
            };
            // Same setup as the deadline picker, plus hours and minutes. The result is formatted to
            // minutes here, not days.
            pvTime = new TimePickerBuilder(getActivity(), listener).setRangDate(disStart, disEnd)
                    .setType(new boolean[]{true, true, true, true, true, false}).build();

            pvTime.show();
        } else if (id == R.id.del1) {
            imgids.remove(0);
            showImg();
        } else if (id == R.id.del2) {
            imgids.remove(1);
            showImg();
        } else if (id == R.id.del3) {
            imgids.remove(2);
            showImg();
        } else if (id == R.id.select_img) {
            // Counts this request's grants from zero.
            imgIndex = 0;
            // requestEach emits one result per requested permission, so this subscriber can run
            // twice for a single tap.
            new RxPermissions(getActivity()).requestEach(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            // Opens the gallery once, on the first grant, and only while fewer
                            // than maxNum (3) images are attached, one image per pick.
                            if (++imgIndex == 1 && maxNum - imgids.size() > 0) {
                                PictureSelector.create(EditEventFragment.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .maxSelectNum(1)
                                        .loadImageEngine(GlideEngine.createGlideEngine())
                                        .forResult(PictureConfig.CHOOSE_REQUEST);
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Toast.makeText(getActivity(), "权限被拒绝", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "此权限请在应用设置打开", Toast.LENGTH_SHORT).show();
                        }
                    });

        } else if (id == R.id.p1) {
            // The three period buttons set 1 to 3, and del_event_loop resets to 0; each redraws
            // the highlight.
            period = 1;
            setPeriodView();
        } else if (id == R.id.p2) {
            period = 2;
            setPeriodView();
        } else if (id == R.id.p3) {
            period = 3;
            setPeriodView();
        } else if (id == R.id.del_event_loop) {
            period = 0;
            setPeriodView();
        }
    }

    /**
     * Shows one slot per key for the first maxNum keys and hides the rest; e.g. two keys show
     * slots 0 and 1 and hide slot 2. Each image is loaded by Glide from a fixed URL prefix plus
     * its key.
     */
    private void showImg() {
        for (int i = 0; i < maxNum; i++) {
            if (i >= imgids.size()) {
                imageViews.get(i).setVisibility(View.GONE);
                dels.get(i).setVisibility(View.GONE);
            } else {
                Glide.with(getActivity()).load("https://files.example/" + imgids.get(i))
                        .into(imageViews.get(i));
                imageViews.get(i).setVisibility(View.VISIBLE);
                dels.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getuploadtokenSuccess(BaseResult<String> stringBaseResult) {
        // The uploader is built on the first token and reused after that; each successful upload
        // appends its key and redraws the slots.
        if (qiNiuUPImgP == null) {
            qiNiuUPImgP = new QiNiuUPImgP(getActivity());
            qiNiuUPImgP.setUploadManager(new QiNiuUPImgP.UpImgReturn() {
                @Override
                public void success(int position, String code, String key) {
                    imgids.add(key);
                    showImg();
                }

                @Override
                public void error(String info) {

                }
            });
        }
        // Uploads the file picked in onActivityResult, using the token carried in the result data.
        File file = new File(nowPath);
        qiNiuUPImgP.upImg(0, file, nowName, null, stringBaseResult.getData());
    }

    @Override
    public void getuploadtokenError(String message) {
        // No upload takes place; the picked file stays in nowPath until a new pick replaces it.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("CheckResult")
    @Override
    public void modifypersonaleventSuccess(BaseResult baseResult) {
        //数据变化通知
        EventDetailBean eventDetailBean = new EventDetailBean();
        eventDetailBean.setTitle(eventnameS);
        eventDetailBean.setDescription(event_detailS);
        eventDetailBean.setImgs(new Gson().toJson(imgids));
        eventDetailBean.setLabelStatus(labelStatus);
        // If the date does not parse, the end time stays unset but the update is still posted.
        try {
            eventDetailBean.setEndTime(DateUtil.dateToStamp(select_timeString + " 00:00:00"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new Event(EventIndex.EVENT_UP_END_UPVIEW, eventDetailBean));
        if (TextUtils.isEmpty(select_tiptimeString)) {
            // No reminder chosen: any existing calendar reminder for the event is deleted. The
            // callback hops to the UI thread before dismissing the dialog and finishing.
            new CalendarRemind(getActivity()).del(getActivity(), this.eventDetailBean.getId(), status -> getActivity().runOnUiThread(() -> {
                LoadingDialogManager.newInstance().dismiss();
                getActivity().finish();
            }));
        } else {
            String realTime = select_tiptimeString;
            realTime = realTime + ":00";
            String finalRealTime = realTime;
            index = 0;
            // The reminder is written only after both calendar permissions are granted (index
            // reaches 2). Any denial dismisses the dialog and closes, so the event stays saved
            // with no reminder.
            new RxPermissions(getActivity()).requestEach(
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            index += 1;
                            if (index == 2) {
                                new CalendarRemind(getActivity()).up(getActivity(), this.eventDetailBean.getId(), eventnameS, calendarDescription, "", finalRealTime, 0, null, status -> getActivity().runOnUiThread(() -> {
                                    LoadingDialogManager.newInstance().dismiss();
                                    getActivity().finish();
                                }));
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.show("权限被拒绝");
                            LoadingDialogManager.newInstance().dismiss();
                            getActivity().finish();
                        } else {
                            ToastUtil.show("此权限请在应用设置打开");
                            LoadingDialogManager.newInstance().dismiss();
                            getActivity().finish();
                        }
                    });
        }
    }


    @Override
    public void modifypersonaleventError(String message) {
        // The form stays open, so the user can correct the input and submit again.
        LoadingDialogManager.newInstance().dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void createpersonaleventError(String message) {
        LoadingDialogManager.newInstance().dismiss();
        ToastUtil.show(message);
    }

    @SuppressLint("CheckResult")
    @Override
    public void createpersonaleventSuccess(BaseResult<String> stringBaseResult) {

        if (TextUtils.isEmpty(select_tiptimeString)) {
            LoadingDialogManager.newInstance().dismiss();
            getActivity().finish();
        } else {
            index = 0;
            new RxPermissions(getActivity()).requestEach(
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR)
                    .subscribe(permission -> {
                        // Same two-grant count as in modifypersonaleventSuccess; only the second
                        // grant writes the reminder.
                        if (permission.granted) {
                            index += 1;
                            if (index == 2) {
                                String realTime = select_tiptimeString;
                                realTime = realTime + ":00";
                                new CalendarRemind(getActivity()).up(getActivity(), stringBaseResult.getData(), eventnameS, calendarDescription, "", realTime, 0, null, status -> getActivity().runOnUiThread(() -> {
                                    LoadingDialogManager.newInstance().dismiss();
                                    getActivity().finish();
                                }));
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.show("权限被拒绝");
                            LoadingDialogManager.newInstance().dismiss();
                            getActivity().finish();
                        } else {
                            ToastUtil.show("日历权限请在应用设置打开");
                            LoadingDialogManager.newInstance().dismiss();
                            getActivity().finish();
                        }
                    });
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick is handled; maxSelectNum(1) means only the first entry is
        // read.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // From Android Q on, the path the picker provides for Q is used instead of getPath.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                nowPath = selectList.get(0).getAndroidQToPath();
            } else {
                nowPath = selectList.get(0).getPath();
            }
            nowName = selectList.get(0).getFileName();
            //有了名字加path就可以上传了
            editEventFragmentPresenter.getuploadtoken();
            showImg();
        }
    }

}

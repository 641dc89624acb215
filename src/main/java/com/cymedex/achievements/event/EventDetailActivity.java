/*
 * Shows one event's detail screen: its title, deadline, images, a checklist of sub-items parsed
 * from the description JSON, its scores, and a comment thread that is polled every five seconds.
 * init() wires the views and listeners once and then calls show(), which repaints the whole screen
 * from the shared eventDetailBean. Later changes, such as scoring, toggling a checklist row, a
 * mentor's score or an edit received through EventBus, update that bean in place and call show()
 * again. Server calls go through ApiPresenter, and the overridden Success and Error callbacks then
 * refresh comments, close the loading dialog or finish the screen. The supervise intent flag turns
 * on the mentor-or-colleague view, which may score but not edit.
 */
package com.cymedex.achievements.event;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.ApiReturn;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.adapter.ShowSonEventAdapter;
import com.cymedex.achievements.event.adapter.WordsAdapter;
import com.cymedex.achievements.team.TeamCheckActivity;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.utils.CalendarRemind;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.DipToPxUtils;
import com.cymedex.achievements.utils.GlideEngine;
import com.cymedex.achievements.utils.KeybordS;
import com.cymedex.achievements.utils.QiNiuUPImgP;
import com.cymedex.achievements.utils.RxTimer;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.utils.SoftKeyboardStateHelper;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.utils.dialog.ActionSheetDialog;
import com.cymedex.achievements.utils.dialog.AlertDialog;
import com.cymedex.achievements.utils.dialog.EditDialog;
import com.cymedex.achievements.view.LoadingDialogManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for soft keyboard state so that closing the keyboard swaps the comment input bar back to
 * the bottom bar.
 */
public class EventDetailActivity extends BaseActivity implements SoftKeyboardStateHelper.SoftKeyboardStateListener {
    /**
     * The event on display, read from the intent under the key "EventDetailBean". show() renders
     * only from this bean, so callbacks must update its fields before they call show().
     */
    public EventDetailBean eventDetailBean;
    public ListView chat_rl;
    public ShowSonEventAdapter showSonEventAdapter;
    public RecyclerView sdd_r;
    public TextView sdd_completetime;
    public View bottom_bar_ll, edit_bar_ll;
    public TextView add_chat;
    public TextView daoshi_name;//导师
    public TextView shartEvent;//共享给导师
    public TextView set_fen;//导师评分|设置评分
    public ApiPresenter apiPresenter;
    public WordsAdapter wordsAdapter;
    public SoftKeyboardStateHelper softKeyboardStateHelper;
    public RxTimer rxTimer;
    /**
     * Holds the score typed into the dialog until its request succeeds. The success path then
     * copies it into the bean as the self-score or as the mentor score.
     */
    public int userSetFen;//设置的分数值
    public EditText chatet;
    public TextView push;
    public View imgrl;//用户的事件图片
    /**
     * The three fixed thumbnail views. show() loads thumbnails for at most this many images, even
     * when the event has more.
     */
    public List<ImageView> imageViews = new ArrayList<>();
    /**
     * Preview list of every image the event has, rebuilt by each show() call. When it is empty, a
     * click on the image area does nothing.
     */
    public List<LocalMedia> localMedia = new ArrayList<>();
    /**
     * Set by show() before setRyHeight runs, because it lowers the checklist height cap.
     */
    public boolean hasImgs;//是否有图片
    public boolean supervise;//是否导师模式、同事模式
    /**
     * Checklist items parsed from the description JSON. Toggling a row edits this list and sends
     * it back to the server, serialized as the new description.
     */
    public List<SonEventBean> sonEventBeans;

    @Override
    public int getContentView() {
        return R.layout.eventdetail_activity;
    }

    /**
     * Builds the action sheet from the assignment status. Status 1 offers edit and delete. Status
     * 2 shows a refusal toast in supervise mode; otherwise it offers edit, delete, share and hand
     * over. Status 3 refuses in supervise mode, gives the owner edit, delete and share, and gives
     * anyone else edit only. Any other status shows nothing.
     */
    private void rightPop() {
        switch (eventDetailBean.getAssignStatus()) {
            case 1:
                // Delete asks for confirmation first. Confirming sends the delete request and
                // shows the loading dialog, which deletepersonaleventSuccess or
                // deletepersonaleventError closes later.
                new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("编辑事件", ActionSheetDialog.SheetItemColor.Blue, item -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("eventDetailBean", eventDetailBean);
                    go(EditEventFragmentActivity.class, bundle);
                }).addSheetItem("删除事件", ActionSheetDialog.SheetItemColor.Blue, item -> new AlertDialog(this).builder().setTitle("删除事件").setMsg("您确定要删除此事件吗？").setPositiveButton("确认", v -> {
                    apiPresenter.deletepersonalevent(eventDetailBean.getId(), eventDetailBean.getUserId());
                    LoadingDialogManager.newInstance().show(this);
                }).setNegativeButton("取消", v -> {
                }).show()).show();
                break;
            case 2:
                if (supervise)//导师或同事客户端
                    ToastUtil.single("导师或同事无权限操作该用户个人事件");
                else//用户自己端
                    new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("编辑事件", ActionSheetDialog.SheetItemColor.Blue, item -> {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("eventDetailBean", eventDetailBean);
                        go(EditEventFragmentActivity.class, bundle);
                    }).addSheetItem("删除事件", ActionSheetDialog.SheetItemColor.Blue, item -> new AlertDialog(this).builder().setTitle("删除事件").setMsg("您确定要删除此事件吗？").setPositiveButton("确认", v -> {
                        apiPresenter.deletepersonalevent(eventDetailBean.getId(), eventDetailBean.getUserId());
                        LoadingDialogManager.newInstance().show(this);
                    }).setNegativeButton("取消", v -> {
                    }).show()).addSheetItem("分享事件", ActionSheetDialog.SheetItemColor.Blue, item -> {
                        // Share and hand over both open TeamCheckActivity with the event id. The
                        // type extra tells them apart: 0 for share, 1 for hand over.
                        Bundle bundle = new Bundle();
                        bundle.putString("eventId", eventDetailBean.getId());
                        bundle.putInt("type", 0);
                        go(TeamCheckActivity.class, bundle);
                    }).addSheetItem("移交事件", ActionSheetDialog.SheetItemColor.Blue, item -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("eventId", eventDetailBean.getId());
                        bundle.putInt("type", 1);
                        go(TeamCheckActivity.class, bundle);
                    }).show();
                break;
            case 3://拥有导师或同事关系的客户端
                if (supervise)//导师或同事客户端
                    ToastUtil.single("导师或同事无权限操作该事件");
                else if (eventDetailBean.getUserId().equals(SharedPreferencesUtils.getString(getApplicationContext(), "userId")))//用户自己端
                    new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("编辑事件", ActionSheetDialog.SheetItemColor.Blue, item -> {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("eventDetailBean", eventDetailBean);
                        go(EditEventFragmentActivity.class, bundle);
                    }).addSheetItem("删除事件", ActionSheetDialog.SheetItemColor.Blue, item -> new AlertDialog(this).builder().setTitle("删除事件").setMsg("您确定要删除此事件吗？").setPositiveButton("确认", v -> {
                        apiPresenter.deletepersonalevent(eventDetailBean.getId(), eventDetailBean.getUserId());
                        LoadingDialogManager.newInstance().show(this);
                    }).setNegativeButton("取消", v -> {
                    }).show()).addSheetItem("分享事件", ActionSheetDialog.SheetItemColor.Blue, item -> {
                        Bundle bundle = new Bundle();
                        bundle.putString("eventId", eventDetailBean.getId());
                        bundle.putInt("type", 0);
                        go(TeamCheckActivity.class, bundle);
                    }).show();
                else//导师或同事发的事件欲处理的客户端
                    new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("编辑事件", ActionSheetDialog.SheetItemColor.Blue, item -> {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("eventDetailBean", eventDetailBean);
                        go(EditEventFragmentActivity.class, bundle);
                    }).show();
                break;
        }
    }

    @Override
    public void init() {
        setTitle("事件详情");
        back();
        setRightText("•••");
        EventBus.getDefault().register(this);
        right(() -> {
            // A non-zero auditing status counts as completed, so the menu is blocked with a toast
            // for such events.
            if (eventDetailBean.getAuditingStatus() != 0) {
                ToastUtil.show("已完成事件不可编辑或删除！");
                return;
            }
            rightPop();
        });
        setTopElementColor(getResources().getColor(R.color.white));
        softKeyboardStateHelper = new SoftKeyboardStateHelper(EventDetailActivity.this);
        softKeyboardStateHelper.addSoftKeyboardStateListener(this);
        rxTimer = new RxTimer();
        // Fetches the comment list every 5000 ms. The lambda reads eventDetailBean only when it
        // fires, and by then the bean has been read from the intent below. onDestroy cancels this
        // timer.
        rxTimer.interval(5000L, number -> apiPresenter.geteventcommentlist(eventDetailBean.getId()));
        eventDetailBean = (EventDetailBean) getIntent().getSerializableExtra("EventDetailBean");
        supervise = getIntent().getBooleanExtra("supervise", false);
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
        chat_rl = findViewById(R.id.chat_rl);
        sdd_r = findViewById(R.id.sdd_r);
        sdd_r.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        showSonEventAdapter = new ShowSonEventAdapter(this);
        // A tap flips the row's status. Checking a row stamps it with the current time, and
        // unchecking clears the time. The whole event is then sent back with the modified list.
        // The bean's description takes the new list only in modifypersonaleventSuccess.
        // Supervisors cannot toggle rows.
        showSonEventAdapter.setListTouch(position -> {
            if (supervise)
                return;
            if (sonEventBeans.get(position).isStatus()) {
                sonEventBeans.get(position).setStatus(false);
                sonEventBeans.get(position).setTime("");
            } else {
                sonEventBeans.get(position).setStatus(true);
                sonEventBeans.get(position).setTime(DateUtil.getStringDate());
            }
            // The end time is reduced to its date and given a midnight time of day. The remaining
            // fields are copied from the bean.
            apiPresenter.modifypersonalevent(eventDetailBean.getId(), eventDetailBean.getTitle(), new Gson().toJson(sonEventBeans), "", eventDetailBean.getImgs(), eventDetailBean.getLabelStatus(), DateUtil.getStringDataYMD(eventDetailBean.getEndTime()) + " 00:00:00", 1, eventDetailBean.getUserId(), eventDetailBean.getPeriod());
        });
        sdd_r.setAdapter(showSonEventAdapter);
        sdd_completetime = findViewById(R.id.sdd_completetime);
        daoshi_name = findViewById(R.id.daoshi_name);
        shartEvent = findViewById(R.id.shartEvent);
        set_fen = findViewById(R.id.set_fen);
        add_chat = findViewById(R.id.add_chat);
        // The mentor line appears only when an assigned user exists and is not the owner. In that
        // case the assigned user's object is read for its name.
        if (!TextUtils.isEmpty(eventDetailBean.getAssignUserId()) && !eventDetailBean.getUserId().equals(eventDetailBean.getAssignUserId())) {//拥有导师之类关系，显示
            daoshi_name.setVisibility(View.VISIBLE);
            daoshi_name.setText("导师: " + eventDetailBean.getAssignUserVo().getName());
        }
        bottom_bar_ll = findViewById(R.id.bottom_bar_ll);
        edit_bar_ll = findViewById(R.id.edit_bar_ll);
        // Supervisors never get the comment input bar.
        if (supervise)
            edit_bar_ll.setVisibility(View.GONE);
        // Swaps the bottom bar for the input bar, focuses the field and opens the keyboard. The
        // send button starts grey to match an empty field. onSoftKeyboardClosed swaps the bars
        // back.
        add_chat.setOnClickListener(v -> {
            bottom_bar_ll.setVisibility(View.GONE);
            edit_bar_ll.setVisibility(View.VISIBLE);
            chatet.setFocusable(true);//设置输入框可聚集
            chatet.setFocusableInTouchMode(true);//设置触摸聚焦
            chatet.requestFocus();//请求焦点
            push.setBackgroundColor(Color.parseColor("#ACACAC"));
            KeybordS.openKeybord(chatet, EventDetailActivity.this);
        });
        imgrl = findViewById(R.id.imgrl);
        // Opens a preview of the event's images, starting at the first one.
        imgrl.setOnClickListener(v -> {
            if (localMedia == null || localMedia.size() == 0)
                return;
            PictureSelector.create(EventDetailActivity.this).openGallery(PictureMimeType.ofImage()).loadImageEngine(GlideEngine.createGlideEngine());
            PictureSelector.create(EventDetailActivity.this).externalPicturePreview(0, localMedia, 0);
        });
        imageViews.add(findViewById(R.id.img1));
        imageViews.add(findViewById(R.id.img2));
        imageViews.add(findViewById(R.id.img3));
        show();
        push = findViewById(R.id.push);
        chatet = findViewById(R.id.chatet);
        chatet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim()))
                    push.setBackgroundColor(Color.parseColor("#ACACAC"));
                else {
                    switch (eventDetailBean.getLabelStatus()) {
                        case 1:
                            push.setBackgroundColor(Color.parseColor("#FFA700"));
                            break;
                        case 2:
                        case 3:
                            push.setBackgroundColor(Color.parseColor("#14D1BF"));
                            break;
                        case 4:
                            push.setBackgroundColor(Color.parseColor("#FFA700"));
                            break;
                    }
                }
            }
        });
        // Lets a comment span several lines.
        chatet.setSingleLine(false);
        // The adapter starts with no data. geteventcommentlistSuccess fills it.
        wordsAdapter = new WordsAdapter(this, eventDetailBean.getLabelStatus(), null);
        chat_rl.setAdapter(wordsAdapter);
    }

    /**
     * Sets the checklist height at 45 dp per row, capped at 4 rows when the event has images and
     * at 7 rows otherwise. For example, 5 items with images give 180 dp, 5 without give 225 dp,
     * and 9 without give 315 dp. Lists under 4 rows are never capped, and an empty list collapses
     * to 0.
     */
    private void setRyHeight(int size) {
        int height = size * 45;
        if (size == 0)
            height = 0;
        else if (size >= 4) {
            if (hasImgs)
                height = 4 * 45;
            else if (size >= 7)
                height = 7 * 45;
        }
        sdd_r.getLayoutParams().height = DipToPxUtils.dip2px(this, height);
    }

    /**
     * Repaints everything from eventDetailBean. It runs again after every change. Because it
     * resets hasImgs and localMedia first, repeated calls do not pile up images.
     */
    final void show() {
        if (eventDetailBean.getAssignStatus() == 3)//有老师
            shartEvent.setVisibility(View.VISIBLE);
        else//无老师
            shartEvent.setVisibility(View.GONE);
        hasImgs = false;
        localMedia.clear();
        // imgs holds a JSON array of file keys. An empty string or "[]" hides the image area.
        if (!TextUtils.isEmpty(eventDetailBean.getImgs()) && !eventDetailBean.getImgs().equals("[]")) {//有图片需要显示
            imgrl.setVisibility(View.VISIBLE);
            List<String> imgs = new ArrayList<>();
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            imgs = new Gson().fromJson(eventDetailBean.getImgs(), type);
            if (imgs.size() != 0)
                hasImgs = true;
            for (int i = 0; i < imgs.size(); i++) {
                LocalMedia localMedia = new LocalMedia();
                // Each key gets the file host prefix, both for the preview list and for its
                // thumbnail. Only indices below the thumbnail count are loaded into views.
                localMedia.setPath("https://files.example/" + imgs.get(i));
                this.localMedia.add(localMedia);
                if (i < imageViews.size())
                    Glide.with(this).load("https://files.example/" + imgs.get(i)).into(imageViews.get(i));
            }
            // Thumbnails past the event's images are cleared of earlier ones.
            for (int i = imgs.size(); i < imageViews.size(); i++)
                Glide.with(this).clear(imageViews.get(i));
        } else {//无图片需要显示
            imgrl.setVisibility(View.GONE);
        }
        // The title bar and header background follow the label status. Statuses 2 and 3 share one
        // color; 1, 4 and any other value share another.
        switch (eventDetailBean.getLabelStatus()) {
            case 1:
                setTitleBarBgColor("#FFA700");
                findViewById(R.id.sdd_bg).setBackgroundColor(Color.parseColor("#FFA700"));
                break;
            case 2:
            case 3:
                setTitleBarBgColor("#14D1BF");
                findViewById(R.id.sdd_bg).setBackgroundColor(Color.parseColor("#14D1BF"));
                break;
            case 4:
            default:
                setTitleBarBgColor("#FFA700");
                findViewById(R.id.sdd_bg).setBackgroundColor(Color.parseColor("#FFA700"));
                break;
        }
        // The title shows the self-score after self-scoring (status 1), and both scores once the
        // mentor has scored (status 2). Status 0 keeps the plain title.
        if (eventDetailBean.getAuditingStatus() == 1)
            setTitle("自评分: " + eventDetailBean.getScore());
        else if (eventDetailBean.getAuditingStatus() == 2)
            setTitle("自评分: " + eventDetailBean.getScore() + " 导师评分: " + eventDetailBean.getAdministratorScore());
        if ((eventDetailBean.getAuditingStatus() == 1 || eventDetailBean.getAuditingStatus() == 2)) {
            // For scored events, the modify date is shown as the completion date, followed by its
            // weekday.
            sdd_completetime.setText("完成日期: " + DateUtil.getStringDataYMDHMS(eventDetailBean.getModifyDate()) + " " + DateUtil.getWeekStr(DateUtil.getStringDataYMD(eventDetailBean.getModifyDate())));
            sdd_completetime.setVisibility(View.VISIBLE);
        }
        // Once scored, the owner may not score again. Among supervisors, only the assigned user
        // may score, only while assign status is not 3, and only after the student's own score.
        if (!supervise && (eventDetailBean.getAuditingStatus() == 1 || eventDetailBean.getAuditingStatus() == 2)) {
            // Owners with status 0 fall through every branch, so the scoring row keeps its layout
            // state and stays enabled.
            findViewById(R.id.pfrl).setVisibility(View.GONE);
            hidRightText();
        } else if (supervise) {//导师或同事客户端
            if (!SharedPreferencesUtils.getString(getApplicationContext(), "userId").equals(eventDetailBean.getAssignUserId()))
                //如果用户id不等于导师或同事id的情况下，无权打分和查看右上角
            {
                findViewById(R.id.pfrl).setVisibility(View.GONE);
                hidRightText();
            } else {//如果用户id等于导师或同事id的情况下
                if (eventDetailBean.getAssignStatus() == 3)//无打分和查看右上角权限
                {
                    findViewById(R.id.pfrl).setVisibility(View.GONE);
                    hidRightText();
                } else {//判断是否有打分权限或查看右上角权限
                    if (eventDetailBean.getAuditingStatus() == 0)//如果学生未完成则显示学生未完成，无权设置评分。
                    {
                        // While the student is unfinished, the row stays visible but cannot be
                        // tapped.
                        set_fen.setText("学生未完成");
                        set_fen.setEnabled(false);
                    } else if (eventDetailBean.getAuditingStatus() == 2)//如果已打分则无权设置评分
                    {
                        findViewById(R.id.pfrl).setVisibility(View.GONE);
                        hidRightText();
                    } else if (eventDetailBean.getAuditingStatus() == 1)//如果自评分，则显示无查看右上角权限
                    {
                        hidRightText();
                    }
                }
            }
        }
        // Each show() call sets a new listener that replaces the old one. The input must parse as
        // an integer from 0 to 10: "7" passes, while "7.5" and "11" are rejected with toasts.
        // Supervisors score through an inline callback, which stores the mentor score, sets status
        // 2 and repaints. Owners score through scorepersonalevent, whose reply arrives in
        // scorepersonaleventSuccess.
        set_fen.setOnClickListener(v -> {
            new EditDialog(this).builder().setTitle("事件评分(0-10分之间)").setHint("请输入评分").setPositiveButton("确认", sunmit -> {
                if (TextUtils.isEmpty(sunmit)) {
                    ToastUtil.show("请输入正确！");
                    return;
                }
                try {
                    userSetFen = Integer.parseInt(sunmit);
                } catch (NumberFormatException e) {
                    ToastUtil.show("请输入正确！");
                    return;
                }
                if (userSetFen < 0 || userSetFen > 10) {
                    ToastUtil.show("评分应设置在0-10之间！");
                    return;
                }
                if (supervise) {
                    apiPresenter.auditinguserevent(userSetFen + "", eventDetailBean.getId(), eventDetailBean.getUserId(), new ApiReturn() {
                        @Override
                        public void error(String message) {
                            ToastUtil.show(message);
                        }

                        @Override
                        public void success() {
                            ToastUtil.show("打分成功");
                            eventDetailBean.setAdministratorScore(userSetFen);
                            eventDetailBean.setAuditingStatus(2);
                            show();
                        }
                    });
                } else//自己打分
                    apiPresenter.scorepersonalevent(userSetFen + "", eventDetailBean.getId());
            }).setNegativeButton("取消", s -> {
            }).show();
        });
        ((TextView) findViewById(R.id.sdd_name)).setText(eventDetailBean.getTitle());
        // The date is split on hyphens, and parts 1 and 2 are shown as month and day. The date
        // string must therefore have at least three hyphen-separated parts.
        String dataymd = DateUtil.getStringDataYMD(eventDetailBean.getEndTime());
        String[] split = dataymd.split("-");
        String data = split[1] + "月" + split[2] + "日";
        ((TextView) findViewById(R.id.sdd_endtime)).setText("事件截止: " + data + " " + DateUtil.getWeekStr(dataymd));
        // A parse failure is caught. It empties and collapses the checklist, the same as an empty
        // description.
        if (!TextUtils.isEmpty(eventDetailBean.getDescription()) && !eventDetailBean.getDescription().equals("[]")) {
            Type type = new TypeToken<ArrayList<SonEventBean>>() {
            }.getType();
            try {
                sonEventBeans = new Gson().fromJson(TextUtils.isEmpty(eventDetailBean.getDescription()) ? "" : eventDetailBean.getDescription(), type);
                showSonEventAdapter.notifyDataSetChangeds(sonEventBeans);
                setRyHeight(sonEventBeans.size());
            } catch (Exception e) {
                e.printStackTrace();
                showSonEventAdapter.notifyDataSetChangeds(null);
                setRyHeight(0);
            }
        } else {
            showSonEventAdapter.notifyDataSetChangeds(null);
            setRyHeight(0);
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {

    }

    @Override
    public void onSoftKeyboardClosed() {
        bottom_bar_ll.setVisibility(View.VISIBLE);
        edit_bar_ll.setVisibility(View.GONE);
    }

    @Override
    public void getuploadtokenSuccess(BaseResult<String> baseResult, int position) {
        // Called once per picked image, with that image's position. The uploader is created on the
        // first token and reused for later images.
        super.getuploadtokenSuccess(baseResult, position);
        if (qiNiuUPImgP == null) {
            qiNiuUPImgP = new QiNiuUPImgP(this.getApplicationContext());
            qiNiuUPImgP.setUploadManager(new QiNiuUPImgP.UpImgReturn() {
                @Override
                public void error(String message) {
                    Toast.makeText(EventDetailActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(int currentSuccessIndex, String key, String url) {
                    // Each uploaded file is posted as its own comment. The comment text is the
                    // file host prefix plus the returned url.
                    apiPresenter.submiteventcomment(eventDetailBean.getId(), "https://files.example/" + url);
                }
            });
        }
        // On Android Q and later, the picker's Q-specific path is used to open the file. Earlier
        // versions use the plain path.
        qiNiuUPImgP.upImg(position, new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? localMedias.get(position).getAndroidQToPath() : localMedias.get(position).getPath()), localMedias.get(position).getFileName(), null, baseResult.getData());
    }

    @Override
    public void getuploadtokenError(String message) {
        super.getuploadtokenError(message);
    }

    /**
     * Sends the trimmed text as a comment and ignores blank input. The field is cleared and the
     * keyboard closed before the server answers. The loading dialog closes when the refreshed list
     * arrives or the submit fails.
     */
    public void push(View view) {
        String s = chatet.getText().toString().trim();
        if (TextUtils.isEmpty(s))
            return;
        apiPresenter.submiteventcomment(eventDetailBean.getId(), s);
        LoadingDialogManager.newInstance().show(this);
        chatet.setText("");
        KeybordS.closeKeybord(chatet, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches comments at once on each start, instead of waiting for the first 5-second poll.
        apiPresenter.geteventcommentlist(eventDetailBean.getId());
    }

    @Override
    public void geteventcommentlistSuccess(List<WordsBean> list) {
        // The tips view shows when the list is null or empty. The list is serialized and compared
        // with the last JSON. Only a change updates the adapter and switches the list to always
        // scroll to the bottom. A poll that returns the same comments therefore leaves the list
        // and its scroll position alone.
        super.geteventcommentlistSuccess(list);
        LoadingDialogManager.newInstance().dismiss();
        if (list == null || list.size() == 0)
            findViewById(R.id.tips).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.tips).setVisibility(View.GONE);
        String json = new Gson().toJson(list);
        if (!this.json.equals(json)) {
            this.json = json;
            wordsAdapter.updateData(list);
            chat_rl.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
    }

    @Override
    public void geteventcommentlistError(String message) {
        super.geteventcommentlistError(message);
        ToastUtil.show(message);
    }

    @Override
    public void scorepersonaleventSuccess(BaseResult baseResult) {
        // Stores the self-score and sets status 1. When the event has a separate assigned user and
        // assign status 1, it also posts a fixed comment asking the mentor to score. show() then
        // hides the scoring row from the owner.
        super.scorepersonaleventSuccess(baseResult);
        ToastUtil.show("打分成功");
        eventDetailBean.setScore(userSetFen);
        eventDetailBean.setAuditingStatus(1);
        if (!TextUtils.isEmpty(eventDetailBean.getAssignUserId()) && !eventDetailBean.getUserId().equals(eventDetailBean.getAssignUserId()) && eventDetailBean.getAssignStatus() == 1) {//事件关联导师时，留言邀请导师评分
            apiPresenter.submiteventcomment(eventDetailBean.getId(), "邀请导师评分");
            LoadingDialogManager.newInstance().show(this);
        }
        show();
    }

    @Override
    public void scorepersonaleventError(String message) {
        super.scorepersonaleventError(message);
        ToastUtil.show(message);
    }

    @Override
    public void submiteventcommentSuccess() {
        super.submiteventcommentSuccess();
        // Refetches the comments. The list callback then dismisses the loading dialog that push
        // showed.
        apiPresenter.geteventcommentlist(eventDetailBean.getId());
    }

    @Override
    public void submiteventcommentError(String message) {
        super.submiteventcommentError(message);
        ToastUtil.show(message);
        LoadingDialogManager.newInstance().dismiss();
    }

    @SuppressLint("CheckResult")
    public void upimg(View view) {
        KeybordS.closeKeybord(chatet, this);
        // Both storage and camera permissions are requested, and the gallery opens once, on the
        // first grant.
        imgIndex = 0;
        new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(permission -> {
            if (permission.granted) {
                if (++imgIndex > 1)
                    return;
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(9)// 最大图片选择数量
                        .minimumCompressSize(500)// 小于多少kb的图片不压缩
                        .compress(true)// 是否压缩
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            } else if (permission.shouldShowRequestPermissionRationale)
                Toast.makeText(this, "权限被拒绝", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, "此权限请在应用设置打开", Toast.LENGTH_SHORT).show();
        });

    }

    /**
     * Images picked to upload as comments. This list is separate from localMedia, which holds the
     * event's own images, and its indices match the position passed through getuploadtoken.
     */
    public List<LocalMedia> localMedias = new ArrayList<>();
    /**
     * Created on the first upload token and kept for the rest of the activity.
     */
    public QiNiuUPImgP qiNiuUPImgP;
    /**
     * The last comment list as JSON. It starts empty, so the first response always updates the
     * adapter.
     */
    public String json = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            localMedias.clear();
            localMedias.addAll(selectList);
            for (int i = 0; i < localMedias.size(); i++) {
                apiPresenter.getuploadtoken(i);
                ToastUtil.show("上传中");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rxTimer.cancel();
        rxTimer = null;
        apiPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("CheckResult")
    @Override
    public void deletepersonaleventSuccess() {
        super.deletepersonaleventSuccess();
        index = 0;
        new RxPermissions(this).requestEach(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR).subscribe(permission -> {
            if (permission.granted) {
                index++;
                if (index == 2) {
                    new CalendarRemind(this).del(this, eventDetailBean.getId(), done -> runOnUiThread(() -> {
                        LoadingDialogManager.newInstance().dismiss();
                        finish();
                    }));
                }
            } else if (permission.shouldShowRequestPermissionRationale) {
                ToastUtil.show("权限被拒绝");
                LoadingDialogManager.newInstance().dismiss();
                finish();
            } else {
                ToastUtil.show("此权限请在应用设置打开");
                LoadingDialogManager.newInstance().dismiss();
                finish();
            }
        });
    }

    /**
     * Counts calendar permission grants in deletepersonaleventSuccess. It is reset to 0 before
     * each request.
     */
    public int index;
    /**
     * Counts permission grants in upimg, so the gallery opens only once per request.
     */
    public int imgIndex;

    @Override
    public void deletepersonaleventError(String message) {
        super.deletepersonaleventError(message);
        ToastUtil.show(message);
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void modifypersonaleventSuccess(BaseResult baseResult) {
        super.modifypersonaleventSuccess(baseResult);
        eventDetailBean.setDescription(new Gson().toJson(sonEventBeans));
        show();
    }

    @Override
    public void modifypersonaleventError(String message) {
        super.modifypersonaleventError(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event event) {
        if (event.getIndex().equals(EventIndex.EVENT_UP_END_UPVIEW)) {
            eventDetailBean.setTitle(((EventDetailBean) event.getData()).getTitle());
            eventDetailBean.setDescription(((EventDetailBean) event.getData()).getDescription());
            eventDetailBean.setImgs(((EventDetailBean) event.getData()).getImgs());
            eventDetailBean.setLabelStatus(((EventDetailBean) event.getData()).getLabelStatus());
            eventDetailBean.setEndTime(((EventDetailBean) event.getData()).getEndTime());
            show();
        }
    }
}

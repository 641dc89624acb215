/*
 * Builds a form that creates or edits a personal event with a name, a description, a deadline, up
 * to three uploaded images and a label. init wires the views and, when the launching Intent
 * carries an EventDetailBean, fills the form and switches to edit mode. Adding an image takes
 * several steps: permissions, the gallery, onActivityResult, an upload token from ApiPresenter,
 * then the QiNiuUPImgP upload, whose returned key is appended to imgids and redrawn by showImg.
 * The add button checks the input and sends a create or modify request. After either succeeds,
 * calendar permissions are requested, and onDestroy posts an EventBus event and detaches the
 * presenter.
 */
package com.cymedex.achievements.event;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.Glide;
import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.GlideEngine;
import com.cymedex.achievements.utils.QiNiuUPImgP;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.utils.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EditEventActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Deadline text made by DateUtil.getStringDateYMD. The add handler requires it to be non-empty
     * and appends " 00:00:00" when sending.
     */
    public String select_timeString;
    public EditText event_detail,eventname;
    public TextView select_time;

    /**
     * At most one of these three markers is visible, showing which label is chosen. type1, type2,
     * type3 and the edit prefill switch them.
     */
    public View k1;
    public View k2;
    public View k3;
    public View add;

    /**
     * Keys of uploaded images in display order: key i is shown in imageViews slot i, with dels
     * slot i as its delete button. The list is sent to the server as a JSON array.
     */
    public List<String> imgids=new ArrayList<>();
    public List<ImageView> imageViews=new ArrayList<>();
    public List<View> dels=new ArrayList<>();
    /**
     * showImg indexes imageViews and dels from 0 to maxNum-1, so maxNum must not exceed the three
     * views that init adds.
     */
    public int maxNum=3;

    public TimePickerView pvTime;
    public ApiPresenter apiPresenter;
    public QiNiuUPImgP qiNiuUPImgP;
    /**
     * index counts calendar grants after a successful save and is reset to 0 each time. imgIndex
     * counts storage and camera grants within one image-button tap.
     */
    public int index=0;
    public int imgIndex=0;

    /**
     * The picked file is kept here between onActivityResult and getuploadtokenSuccess, because the
     * upload has to wait for the token.
     */
    public String nowPath;
    public String nowName;

    public String eventnameS;
    public String event_detailS;
    public String pid;

    /**
     * Sent with every request. The default of 3 matches the type3 choice; type1, type2 and type3
     * set 1, 4 and 3.
     */
    public int labelStatus = 3;

    /**
     * Walks all maxNum slots: slot i loads key i with Glide and shows its delete button, or hides
     * both when i >= imgids.size(). With two keys, slots 0 and 1 show and slot 2 is hidden. It
     * must run after every change to imgids.
     */
    private void showImg(){
        for (int i = 0; i < maxNum; i++) {
            if (i >= imgids.size()) {
                imageViews.get(i).setVisibility(View.GONE);
                dels.get(i).setVisibility(View.GONE);
            } else {
                Glide.with(getApplicationContext())
                        .load("https://files.example/"+imgids.get(i))
                        .into(imageViews.get(i));
                imageViews.get(i).setVisibility(View.VISIBLE);
                dels.get(i).setVisibility(View.VISIBLE);
            }
        }
    }

    public EventDetailBean eventDetailBean;


    @SuppressLint("CheckResult")
    @Override
    public void init() {
        // A null bean means create mode. A non-null bean selects edit mode here and in the add
        // handler.
        eventDetailBean=(EventDetailBean)getIntent().getSerializableExtra("eventDetailBean");


        k1 = findViewById(R.id.k1);
        k2 = findViewById(R.id.k2);
        k3 = findViewById(R.id.k3);

        eventname=findViewById(R.id.eventname);
        select_time=findViewById(R.id.select_time);
        event_detail = findViewById(R.id.event_detail);

        // The presenter is attached before any request so its callbacks reach this activity;
        // onDestroy detaches it.
        apiPresenter=new ApiPresenter();
        apiPresenter.attachView(this);


        ImmersionBar bar = ImmersionBar.with(this);
        bar.transparentStatusBar();
        bar.statusBarDarkFont(true);
        bar.init();
        setFinishOnTouchOutside(true);


        findViewById(R.id.select_img).setOnClickListener(this);
        findViewById(R.id.select_time).setOnClickListener(this);


        // The order in which views are added fixes the slot mapping used by showImg and by the
        // del1–del3 cases.
        imageViews.add(findViewById(R.id.img1));
        imageViews.add(findViewById(R.id.img2));
        imageViews.add(findViewById(R.id.img3));

        dels.add(findViewById(R.id.del1));
        dels.add(findViewById(R.id.del2));
        dels.add(findViewById(R.id.del3));
        dels.get(0).setOnClickListener(this);
        dels.get(1).setOnClickListener(this);
        dels.get(2).setOnClickListener(this);


        add=findViewById(R.id.add);
        add.setOnClickListener(v->{
            eventnameS=eventname.getText().toString().trim();
            event_detailS=event_detail.getText().toString().trim();

            if (TextUtils.isEmpty(eventnameS)){
                Toast.makeText(this, "请输入事件名称", Toast.LENGTH_SHORT).show();
                return;
            }
            // Role comes from shared preferences and is 1 when none is stored.
            int userRole=SharedPreferencesUtils.getInt(getApplicationContext(),"userRoleStatus",1);
            if (userRole==1 && TextUtils.isEmpty(pid)){
                Toast.makeText(this, "请选择事件执行人", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(select_timeString)){
                Toast.makeText(this, "请选择截止日期", Toast.LENGTH_SHORT).show();
                return;
            }

            // A request is sent only for role 2 with no executor chosen or for role 3. An
            // eventDetailBean is modified, keeping its repeat period; otherwise a new event is
            // created.
            if ((userRole==2 && TextUtils.isEmpty(pid)) || (userRole==3)){
                if (eventDetailBean==null) {
                    // Gson turns imgids into a JSON array string, so an empty list is sent as
                    // "[]". The deadline is sent as midnight of the chosen day.
                    apiPresenter.createpersonalevent(eventnameS, event_detailS, "", new Gson().toJson(imgids), labelStatus, select_timeString + " 00:00:00", 1, 0);
                } else {
                    apiPresenter.modifypersonalevent(eventDetailBean.getId(), eventnameS, event_detailS, "", new Gson().toJson(imgids), labelStatus, select_timeString + " 00:00:00", 1, eventDetailBean.getUserId(), eventDetailBean.getPeriod());
                }
            }

        });

        if (eventDetailBean!=null){
            ((TextView)findViewById(R.id.title_title)).setText("编辑事件");


            eventname.setText(eventDetailBean.getTitle());
            // getEndTime is passed to new Date(long), i.e. read as epoch milliseconds. Assigning
            // select_timeString inside setText lets the deadline check pass without reopening the
            // picker.
            select_time.setText(select_timeString=DateUtil.getStringDateYMD(new Date(eventDetailBean.getEndTime())));
            event_detail.setText(TextUtils.isEmpty(eventDetailBean.getDescription()) ? "" : eventDetailBean.getDescription());

            // The TypeToken keeps the ArrayList<String> element type that erasure would lose. A
            // null JSON string gives null, which the following check skips.
            Type type = new TypeToken<ArrayList<String>>() {}.getType();
            ArrayList<String> images = new Gson().fromJson(eventDetailBean.getImgs(), type);
            if (images!=null && images.size()!=0){
                for (int j = 0; j < images.size(); j++) {
                    imgids.add(images.get(j));
                }
                showImg();
            }

            labelStatus = eventDetailBean.getLabelStatus();
            // Status 2 shows the same marker as 3, but labelStatus stays 2, so a save sends 2
            // unless another label is tapped. Any other value leaves the markers as the layout set
            // them.
            switch (labelStatus) {
                case 1:
                    k1.setVisibility(View.VISIBLE);
                    k2.setVisibility(View.GONE);
                    k3.setVisibility(View.GONE);
                    break;
                case 3:
                case 2:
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
        }

    }

    @Override
    public int getContentView() {
        return R.layout.ee_fragment;
    }

    /**
     * Closes without saving; onDestroy still posts the refresh event.
     */
    public void fin(View view){
        finish();
    }

    @Override
    public void createpersonaleventError(String err) {
        super.createpersonaleventError(err);

        Toast.makeText(this,err,Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("CheckResult")
    @Override
    public void createpersonaleventSuccess(BaseResult<String> result) {
        // requestEach emits one result per permission, so each of the two is handled on its own. A
        // grant raises index, reaching 2 when both are granted. A denial shows a toast and
        // finishes the activity; the rationale flag separates a plain denial from one the user
        // must undo in the app settings.
        super.createpersonaleventSuccess(result);

        index=0;
        new RxPermissions(this).requestEach(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR})
                .subscribe(permission -> {
                    if (permission.granted) {
                        index++;
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtil.show("权限被拒绝");
                        finish();
                    } else {
                        ToastUtil.show("日历权限请在应用设置打开");
                        finish();
                    }
                });


    }

    @Override
    public void getuploadtokenError(String err) {
        super.getuploadtokenError(err);
        Toast.makeText(this,"获取七牛token失败",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getuploadtokenSuccess(BaseResult<String> result) {
        super.getuploadtokenSuccess(result);
        // The uploader is built once and reused on later uploads. Its success callback appends the
        // returned key and redraws, so a new image appears only after its upload succeeds.
        if (qiNiuUPImgP==null){
            qiNiuUPImgP=new QiNiuUPImgP(getApplicationContext());
            qiNiuUPImgP.setUploadManager(new QiNiuUPImgP.UpImgReturn() {
                @Override
                public void error(String err) {
                        Toast.makeText(EditEventActivity.this,"图片上传失败",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(int type, String s, String key) {
                    imgids.add(key);
                    showImg();
                }
            });
        }
        // Uploads the file saved by onActivityResult, using the token carried in result.getData().
        qiNiuUPImgP.upImg(0,new File(nowPath),nowName,null,result.getData());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (resultCode == RESULT_OK) {
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                // On Android Q and later, the path the selector provides for that platform is
                // used; otherwise the plain path. Only the first selected item is read, matching
                // maxSelectNum(1).
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    nowPath=images.get(0).getAndroidQToPath();
                }else{
                    nowPath=images.get(0).getPath();
                }
                nowName=images.get(0).getFileName();
                apiPresenter.getuploadtoken();
                // Redraws the current keys only; the picked image joins them once its upload
                // returns a key.
                showImg();
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_time:
                // The picker is built once, limited to the range from now to one month ahead, and
                // reused on later taps.
                if(pvTime==null){
                    Calendar selectedDate = Calendar.getInstance();
                    selectedDate.setTime(new Date());
                    Calendar endDate = Calendar.getInstance();
                    endDate.setTime(new Date());
                    endDate.add(Calendar.MONTH, 1);
                    OnTimeSelectListener listener = (date, v1) -> {
                        String s1 = DateUtil.getStringDateYMD(date);
                        select_time.setText(s1);
                        select_timeString = s1;
                    };

                    pvTime = new TimePickerBuilder(this, listener).setRangDate(selectedDate, endDate).build();
                }
                pvTime.show();
                break;
            case R.id.del1:
                // Removing by slot shifts later keys left: deleting slot 0 from [a,b,c] leaves
                // [b,c], and showImg then hides slot 2.
                imgids.remove(0);
                showImg();
                break;
            case R.id.del2:
                imgids.remove(1);
                showImg();
                break;
            case R.id.del3:
                imgids.remove(2);
                showImg();
                break;
            case R.id.select_img:
                imgIndex=0;
                // imgIndex is reset so that, within this tap, only the first granted permission
                // can open the gallery, even though requestEach reports each permission
                // separately.
                new RxPermissions(this).requestEach(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA})
                        .subscribe(permission -> {
                            if (permission.granted) {
                                // The gallery opens once, on the first grant, and only while a
                                // slot is free. Otherwise the tap does nothing.
                                if (++imgIndex==1 && (maxNum - imgids.size()) > 0) {
                                    PictureSelector.create(EditEventActivity.this)
                                            .openGallery(PictureMimeType.ofImage())
                                            .maxSelectNum(1)
                                            .loadImageEngine(GlideEngine.createGlideEngine())
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                }
                            } else if (permission.shouldShowRequestPermissionRationale) {
                                Toast.makeText(EditEventActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(EditEventActivity.this, "此权限请在应用设置打开", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destroy, whether or not anything was saved, so the event list can
        // refresh.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Event(EventIndex.EDITEVENT_EVENTLISTFRAGMENT,null));
        apiPresenter.detachView();
    }

    @Override
    public void modifypersonaleventError(String err) {
        super.modifypersonaleventError(err);
        Toast.makeText(this,err,Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("CheckResult")
    @Override
    public void modifypersonaleventSuccess(BaseResult result) {
        // Same calendar-permission handling as after a create: grants raise index, and any denial
        // shows a toast and finishes.
        super.modifypersonaleventSuccess(result);

        index=0;
        new RxPermissions(this).requestEach(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR})
                .subscribe(permission -> {
                    if (permission.granted) {
                        index++;
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtil.show("权限被拒绝");
                        finish();
                    } else {
                        ToastUtil.show("此权限请在应用设置打开");
                        finish();
                    }
                });
    }

    /**
     * type1, type2 and type3 set labelStatus to 1, 4 and 3 and show k1, k2 and k3 in turn; type2
     * sends 4, not 2.
     */
    public void type1(View view) {
        labelStatus = 1;
        k1.setVisibility(View.VISIBLE);
        k2.setVisibility(View.GONE);
        k3.setVisibility(View.GONE);
    }


    public void type2(View view) {
        labelStatus = 4;
        k1.setVisibility(View.GONE);
        k2.setVisibility(View.VISIBLE);
        k3.setVisibility(View.GONE);
    }

    public void type3(View view) {
        labelStatus = 3;
        k1.setVisibility(View.GONE);
        k2.setVisibility(View.GONE);
        k3.setVisibility(View.VISIBLE);
    }
}

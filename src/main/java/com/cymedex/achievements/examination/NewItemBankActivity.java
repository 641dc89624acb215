/*
 * Creates a new exam or edits an existing one, depending on whether an ExaminationItem came in the
 * intent. init fills the form, builds the category grid from the user role, and wires delete, the
 * subject-list shortcut and the cover picker. A picked image goes through onActivityResult and a
 * token request to getuploadtokenSuccess. That method uploads the image and stores the returned
 * key in avatarId and url. up checks the title and image, fills an AddExaminationBean and sends
 * either an add or an update. Each presenter callback toasts or finishes, and a newly created exam
 * goes on to AddSubjectActivity.
 */
package com.cymedex.achievements.examination;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.bumptech.glide.Glide;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.adapter.NewItemBankAdapter;
import com.cymedex.achievements.team.bean.AddExaminationBean;
import com.cymedex.achievements.team.bean.Course;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.team.bean.TestPaperBean;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//新增题库
public class NewItemBankActivity extends BaseActivity {

    public RecyclerView ntb_rv;
    public NewItemBankAdapter newItemBankAdapter;
    /**
     * Holds the latest picker result, and only element 0 is uploaded.
     */
    public List<LocalMedia> localMedias = new ArrayList<>();
    /**
     * Created on the first token reply and reused for later uploads, so its callback is registered
     * once.
     */
    public QiNiuUPImgP qiNiuUPImgP;
    public EditText edit;
    /**
     * Category choices shown in the two-column grid. up reads the type of the entry at index.
     */
    public List<TestPaperBean> testPaperBeans;
    public ApiPresenter apiPresenter;
    public TextView del;
    /**
     * index is the position in testPaperBeans of the selected category: the one marked when the
     * list is built, then the one last reported by the adapter callback. type is the category
     * marked selected when the list is built.
     */
    public int index = 0, type = 3;
    /**
     * Reset to 0 on each tap of the picker area and raised once for each granted permission in
     * that tap's subscription.
     */
    public int imgIndex;
    public ImageView img;
    /**
     * url is the full image address, used for display and for the "image set" check. avatarId is
     * the bare avatar id that is sent to the server.
     */
    public String url, avatarId;
    public TextView addoredit;
    /**
     * Null in create mode. When set, it switches the title, the button text, the delete visibility
     * and the update path in up.
     */
    public ExaminationItem examinationItem;

    @Override
    public int getContentView() {
        return R.layout.ntb_activity;
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        ntb_rv = findViewById(R.id.ntb_rv);
        edit = findViewById(R.id.edit);
        back();
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
        examinationItem = (ExaminationItem) getIntent().getSerializableExtra("examinationItem");
        addoredit = findViewById(R.id.addoredit);
        del = findViewById(R.id.del);
        img = findViewById(R.id.img);
        // Create mode hides delete and leaves url empty, so up refuses to send until a cover has
        // been uploaded.
        if (examinationItem == null) {
            del.setVisibility(View.GONE);
            setTitle("新建试卷");
        } else {
            setTitle("更新试卷");
            edit.setText(examinationItem.getExaminationName());
            addoredit.setText("更新试卷");
            // The exam's stored type replaces the default 3 so its category is preselected below,
            // unless the role branch resets it.
            type = examinationItem.getType();
            // The stored avatar id is made into a full address. The cover then shows and the image
            // check in up passes without a new upload.
            url = "https://files.example/" + examinationItem.getAvatarId();
            Glide.with(NewItemBankActivity.this).load(url).into(img);
            avatarId = examinationItem.getAvatarId();
            setRightText("考题列表");
        }
        // Opens the subject list for this exam's id. The right text is set only in edit mode.
        right(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", examinationItem.getId());
            go(SubjectListActivity.class, bundle);
        });
        del.setOnClickListener(v -> {
            // Delete is hidden in create mode, so examinationItem is set whenever this runs. The
            // reply arrives in frontDeleteExaminationSuccess or frontDeleteExaminationError.
            apiPresenter.frontDeleteExamination(examinationItem.getId());
        });
        findViewById(R.id.ntb_rl).setOnClickListener(v -> {
            // Storage and camera are both requested. The gallery opens only when granted, with
            // the picker's own request code matched in onActivityResult.
            imgIndex = 0;
            new RxPermissions(this)
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            // The gallery opens once, on the first grant.
                            if (++imgIndex > 1)
                                return;
                            PictureSelector.create(NewItemBankActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(1)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.show("权限被拒绝");
                        } else {
                            ToastUtil.show("此权限请在应用设置打开");
                        }
                    });
        });
        ntb_rv.setLayoutManager(new GridLayoutManager(this, 2));
        if (testPaperBeans == null) {
            testPaperBeans = new ArrayList<>();
        }
        // userRoleStatus defaults to 1 when unset. Role 1 gets three categories with types 3, 4
        // and 5, each marked selected when it equals type. Any other role gets only type 4, and
        // type is forced to 4 first so that entry is marked.
        if (SharedPreferencesUtils.getInt(getApplicationContext(), "userRoleStatus", 1) == 1) {
            testPaperBeans.add(new TestPaperBean("企业文化", 3, 3 == type));
            testPaperBeans.add(new TestPaperBean("行业知识", 4, 4 == type));
            testPaperBeans.add(new TestPaperBean("产品知识", 5, 5 == type));
        } else {
            type = 4;
            testPaperBeans.add(new TestPaperBean("行业知识", 4, 4 == type));
        }
        // index starts at the category marked selected, so an edit keeps the exam's own type.
        for (int i = 0; i < testPaperBeans.size(); i++) {
            // For example, editing an exam of type 5 as role 1 marks only the third entry, so
            // index becomes 2. If type matches no entry, nothing is marked and index stays 0.
            if (testPaperBeans.get(i).isShow()) {
                index = i;
            }
        }
        // A grid tap reports its position here and overrides the initial index. The adapter gets
        // this same list, so its positions line up with testPaperBeans.
        newItemBankAdapter = new NewItemBankAdapter(this, testPaperBeans, position -> index = position);
        ntb_rv.setAdapter(newItemBankAdapter);
    }

    @Override
    public void getuploadtokenSuccess(BaseResult<String> baseResult) {
        super.getuploadtokenSuccess(baseResult);
        if (qiNiuUPImgP == null) {
            qiNiuUPImgP = new QiNiuUPImgP(getApplicationContext());
            qiNiuUPImgP.setUploadManager(new QiNiuUPImgP.UpImgReturn() {
                @Override
                public void error(String s) {
                    ToastUtil.show("图片上传失败");
                }

                @Override
                public void success(int index, String s, String key) {
                    // On success, avatarId keeps the returned key and url becomes prefix + key, so the
                    // image shown matches what up() will send.
                    url = "https://files.example/" + key;
                    avatarId = key;
                    Glide.with(NewItemBankActivity.this).load(url).into(img);
                }
            });
        }
        // Android 10 and later upload from the picker's Android Q path, older versions from the
        // plain path. The token is this reply's data, and the slot index is 0.
        qiNiuUPImgP.upImg(0, new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? localMedias.get(0).getAndroidQToPath() : localMedias.get(0).getPath()),
                localMedias.get(0).getFileName(), null, baseResult.getData());
    }

    @Override
    public void getuploadtokenError(String error) {
        super.getuploadtokenError(error);
        ToastUtil.show("获取七牛token失败");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches forResult in init. Earlier picks are replaced, then a token is
        // fetched and the upload continues in getuploadtokenSuccess.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            localMedias.clear();
            localMedias.addAll(list);
            apiPresenter.getuploadtoken();
        }
    }

    @Override
    public void frontAddExaminationSuccess(BaseResult<String> baseResult) {
        super.frontAddExaminationSuccess(baseResult);
        Bundle bundle = new Bundle();
        // The new exam's id comes back as the reply data and is passed on with index 1. The form
        // then finishes, so going back skips it.
        bundle.putString("id", baseResult.getData());
        bundle.putInt("index", 1);
        go(AddSubjectActivity.class, bundle);
        finish();
    }

    @Override
    public void frontAddExaminationError() {
        super.frontAddExaminationError();
        ToastUtil.show("创建题库失败");
    }

    @Override
    public void frontUpdateExaminationSuccess(BaseResult<String> baseResult) {
        super.frontUpdateExaminationSuccess(baseResult);
        ToastUtil.show("更新成功");
        finish();
    }

    @Override
    public void frontUpdateExaminationError() {
        super.frontUpdateExaminationError();
        ToastUtil.show("异常");
    }

    public void up(View view) {
        // The title is trimmed, so a title of only spaces counts as empty.
        String name = edit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请设置标题");
            return;
        }
        // The check is on url, but avatarId is what is sent. Both are set together on upload
        // success and in edit mode.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("请设置图片");
            return;
        }
        AddExaminationBean addExaminationBean = new AddExaminationBean();
        addExaminationBean.setExaminationName(name);
        addExaminationBean.setAvatarId(avatarId);
        // Start is the current time in milliseconds and end comes from DateUtil.nowCt. Score 100,
        // pass 60, status 1 and length 120 are fixed for every exam sent from here.
        addExaminationBean.setStartTime(new Date().getTime());
        addExaminationBean.setEndTime(DateUtil.nowCt());
        // Uses the category at index, set by the initial selection or by the last grid tap.
        addExaminationBean.setType(testPaperBeans.get(index).getType());
        addExaminationBean.setTotalScore(100);
        addExaminationBean.setPassScore(60);
        addExaminationBean.setStatus(1);
        addExaminationBean.setLength(120);
        if (examinationItem == null) {
            apiPresenter.frontAddExamination(addExaminationBean);
        } else {
            // Updates also carry the exam's id and a Course holding its course id. New exams send
            // neither.
            addExaminationBean.setCourse(new Course().setId(examinationItem.getCourseId()));
            addExaminationBean.setId(examinationItem.getId());
            apiPresenter.frontUpdateExamination(addExaminationBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
    }

    @Override
    public void frontDeleteExaminationSuccess(BaseResult<Boolean> baseTest) {
        super.frontDeleteExaminationSuccess(baseTest);
        ToastUtil.show("删除成功");
        finish();
    }

    @Override
    public void frontDeleteExaminationError(String error) {
        super.frontDeleteExaminationError(error);
        ToastUtil.show("删除失败");
    }
}

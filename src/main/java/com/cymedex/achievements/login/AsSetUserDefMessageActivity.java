/*
 * Profile-editing screen. It shows the stored avatar, name, job title and description, lets the
 * user pick and upload a new avatar, then submits every field through ApiPresenter.updateInfo. The
 * avatar flow is: tap the face, get permissions, pick from the gallery, then onActivityResult
 * stores the pick and requests an upload token, and getuploadtokenSuccess uploads the file through
 * QiNiuUPImgP, whose success callback sets imgid and shows the image. When the update succeeds,
 * the values are written back to SharedPreferences and the app moves to the main screen that
 * MyApplication.appType selects. imgid is the state shared by prefill, upload and save.
 */
package com.cymedex.achievements.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.UpDateInfoBean;
import com.cymedex.achievements.utils.GlideEngine;
import com.cymedex.achievements.utils.QiNiuUPImgP;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AsSetUserDefMessageActivity extends BaseActivity {
    public ApiPresenter apiPresenter;
    public EditText name,detail,zw;
    public ImageView face;
    /**
     * Counts granted results from one permission request, so that a single tap opens the gallery
     * at most once.
     */
    public int imgIndex;
    public TextView login_to;
    /**
     * Holds only the latest gallery pick. The list is replaced as a whole in onActivityResult, and
     * index 0 is read for the upload.
     */
    public List<LocalMedia> localMedias = new ArrayList<>();
    public QiNiuUPImgP qiNiuUPImgP;
    /**
     * imgid starts as the stored avatarId and is replaced by the upload key. It is what updateInfo
     * sends and what is saved afterwards. url is set only after an upload succeeds.
     */
    public String url,imgid;

    @Override
    public void getuploadtokenSuccess(BaseResult<String> result) {
        super.getuploadtokenSuccess(result);
        // The uploader and its callbacks are created on the first token only and reused for later
        // uploads from this screen.
        if(qiNiuUPImgP == null){
            qiNiuUPImgP = new QiNiuUPImgP(getApplicationContext());
            qiNiuUPImgP.setUploadManager(new QiNiuUPImgP.UpImgReturn() {
                @Override
                public void error(String error) {
                    Toast.makeText(AsSetUserDefMessageActivity.this,"图片上传失败",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(int index, String response, String key) {
                    AsSetUserDefMessageActivity.this.url = "https://files.example/"+key;
                    AsSetUserDefMessageActivity.this.imgid = key;
                    Glide.with(AsSetUserDefMessageActivity.this).load(AsSetUserDefMessageActivity.this.url).into(face);
                }
            });
        }
        // Uploads only the first picked file, and maxSelectNum(1) limits the pick to one. On API
        // 29 and above the file is read from getAndroidQToPath, otherwise from getPath. The token
        // from result.getData() is passed as the last argument.
        qiNiuUPImgP.upImg(0,new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? localMedias.get(0).getAndroidQToPath() : localMedias.get(0).getPath()),localMedias.get(0).getFileName(),null,result.getData());
    }

    @Override
    public void getuploadtokenError(String error) {
        super.getuploadtokenError(error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attachView call made in init.
        apiPresenter.detachView();
    }

    @SuppressLint("CheckResult")
    @Override
    public void init() {
        face = findViewById(R.id.face);
        zw = findViewById(R.id.zw);
        name = findViewById(R.id.name);
        detail = findViewById(R.id.detail);
        login_to = findViewById(R.id.login_to);
        setTitle("个人信息");
        back();
        // Each field is prefilled only when its stored value is non-empty. Otherwise the layout's
        // own defaults remain.
        if(!TextUtils.isEmpty(SharedPreferencesUtils.getString(getApplicationContext(),"avatarId"))){
            imgid = SharedPreferencesUtils.getString(getApplicationContext(),"avatarId");
            Glide.with(this).load(new StringBuilder("https://files.example/").append(imgid).toString()).into(face);
        }
        if(!TextUtils.isEmpty(SharedPreferencesUtils.getString(getApplicationContext(),"userName"))){
            name.setText(SharedPreferencesUtils.getString(getApplicationContext(),"userName"));
        }
        if(!TextUtils.isEmpty(SharedPreferencesUtils.getString(getApplicationContext(),"jobTitle"))){
            zw.setText(SharedPreferencesUtils.getString(getApplicationContext(),"jobTitle"));
        }
        if(!TextUtils.isEmpty(SharedPreferencesUtils.getString(getApplicationContext(),"userDesc"))){
            detail.setText(SharedPreferencesUtils.getString(getApplicationContext(),"userDesc"));
        }
        // Tapping the box around the description makes it focusable and opens the keyboard on it.
        findViewById(R.id.detail_box).setOnClickListener(v->{
            detail.setFocusable(true);
            detail.setFocusableInTouchMode(true);
            detail.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(detail, InputMethodManager.SHOW_IMPLICIT);
        });

        // bottomBu always enables the submit button, so the button is usable from the start
        // whatever the fields contain.
        bottomBu();
        setRightText("取消");
        // The right-hand "cancel" action leaves without saving. appType 0 goes to ExamMainActivity
        // and any other value goes to AsMainActivity.
        right(()->{
            if(MyApplication.appType == 0){
                go1(ExamMainActivity.class);
            }else{
                go1(AsMainActivity.class);
            }
        });
        // The presenter must be attached before the submit button or the avatar tap can trigger
        // requests, which is why this comes before those listeners.
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);

        login_to.setOnClickListener(v->{
            // Builds the update from trimmed field text. imgid is still the stored avatar, or null
            // if none was stored and nothing has been uploaded.
            UpDateInfoBean upDateInfoBean = new UpDateInfoBean();
            upDateInfoBean.setName(name.getText().toString().trim());
            upDateInfoBean.setUserDesc(detail.getText().toString().trim());
            upDateInfoBean.setJobTitle(zw.getText().toString().trim());
            upDateInfoBean.setAvatarId(imgid);
            upDateInfoBean.setId(SharedPreferencesUtils.getString(getApplicationContext(),"userId"));
            apiPresenter.updateInfo(upDateInfoBean);
        });

        // Only name and zw are watched. Each edit calls bottomBu again, which keeps the button
        // enabled, and detail has no watcher.
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bottomBu();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        zw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                bottomBu();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        face.setOnClickListener(v->{
            // A new RxPermissions instance and a reset counter on each tap let every tap open the
            // gallery once more.
            RxPermissions rxPermissions = new RxPermissions(this);
            imgIndex = 0;
            // requestEach emits one result per requested permission, which is two here, so this
            // handler can run twice for one tap. If one permission is granted and the other
            // denied, the gallery still opens.
            rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA).subscribe(permission -> {
                if(permission.granted){
                    // The gallery opens once, on the first grant.
                    if (++imgIndex > 1)
                        return;
                    // CHOOSE_REQUEST is the request code checked in onActivityResult
                    PictureSelector.create(AsSetUserDefMessageActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }else{
                    // shouldShowRequestPermissionRationale is true when the user may be asked
                    // again, so a plain "permission denied" toast is shown. When it is false, the
                    // toast tells the user to enable the permission in the app settings.
                    if(permission.shouldShowRequestPermissionRationale){
                        Toast.makeText(this,"权限被拒绝",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(this,"此权限请在应用设置打开",Toast.LENGTH_SHORT).show();
                    }
                }

            });
        });

    }

    /**
     * Sets no condition: it always applies the blue background and enables the button.
     */
    private void bottomBu() {
        login_to.setBackgroundResource(R.drawable.blue_radio1);
        login_to.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if(requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK){
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            // The list is cleared first so that only the newest pick is uploaded.
            localMedias.clear();
            localMedias.addAll(mediaList);
            // Only the token is requested here. The upload itself starts in getuploadtokenSuccess
            // once the token arrives.
            apiPresenter.getuploadtoken();
        }
    }

    @Override
    public void updateInfoSuccess(BaseResult result) {
        super.updateInfoSuccess(result);
        Toast.makeText(this,"设置成功",Toast.LENGTH_SHORT).show();
        // Saves the same values that were sent. If an avatar upload failed, imgid still holds the
        // earlier avatar id.
        SharedPreferencesUtils.put(getApplication(),"avatarId",imgid);
        SharedPreferencesUtils.put(getApplication(),"userName",name.getText().toString().trim());
        SharedPreferencesUtils.put(getApplication(),"jobTitle",zw.getText().toString().trim());
        SharedPreferencesUtils.put(getApplication(),"userDesc",detail.getText().toString().trim());
        // Uses the same appType rule as the cancel action to choose the destination screen.
        if(MyApplication.appType == 0){
            go1(ExamMainActivity.class);
        }else{
            go1(AsMainActivity.class);
        }

    }

    @Override
    public void updateInfoError(String error) {
        super.updateInfoError(error);
        // Shows the converted error and stays on this screen, so the user can edit and submit
        // again.
        Toast.makeText(this,error,Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getContentView() {
        return R.layout.asudm_activity;
    }
}

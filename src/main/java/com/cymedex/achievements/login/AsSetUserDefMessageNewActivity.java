/*
 * Lets a user fill in profile details and an avatar, then sends them to the main screen. init
 * shows an EditUserView dialog at once. Confirming it calls presenter.updateInfo, and
 * updateInfoSuccess then routes by MyApplication.appType; the dialog's err callback routes without
 * saving. The avatar is set through a chain of callbacks: a picker result fills localMedias and
 * asks for an upload token, the token starts a QiNiuUPImgP upload of the first picked file, the
 * upload's success calls updateAvatar, and updateAvatarSuccess saves avatarId and shows the face.
 * localMedias must be filled before the token arrives.
 */
package com.cymedex.achievements.login;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.UpDataAvatarBean;
import com.cymedex.achievements.team.bean.UpDateInfoBean;
import com.cymedex.achievements.utils.QiNiuUPImgP;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.EditUserView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AsSetUserDefMessageNewActivity extends BaseActivity {
    public ApiPresenter presenter;

    public EditUserView editUserView;
    public UpDateInfoBean upDateInfoBean;
    public String userName;
    public String jobTitle;

    public String userId;
    public String avatarId;

    /**
     * Set together with urlid by the upload callback and read by updateAvatarSuccess, so both hold
     * the latest upload.
     */
    public String url;
    public QiNiuUPImgP qiNiuUPImgP;
    public String urlid;
    /**
     * Replaced on every accepted picker result; only index 0 is uploaded.
     */
    public List<LocalMedia> localMedias = new ArrayList<>();

    @Override
    public int getContentView() {
        return R.layout.asdfm_activity;
    }

    @Override
    public void init() {
        presenter = new ApiPresenter();
        // Attaching this activity lets the presenter's results arrive in the overridden callbacks
        // below, such as updateInfoSuccess and getuploadtokenSuccess.
        presenter.attachView(this);

        editUserView = new EditUserView(this, true, new EditUserView.Click() {
            @Override
            public void err() {
                // appType 0 opens ExamMainActivity and any other value opens AsMainActivity, the
                // same rule updateInfoSuccess uses.
                if (MyApplication.appType == 0) {
                    go1(ExamMainActivity.class);
                } else {
                    go1(AsMainActivity.class);
                }
            }

            @Override
            public void ok(UpDateInfoBean upDateBean) {
                upDateInfoBean = upDateBean;
                presenter.updateInfo(upDateBean);
                // The dialog closes as soon as the request is sent; if the request fails,
                // updateInfoError only shows a toast and the user stays on this screen.
                editUserView.dismissDialog();
            }
        });
        editUserView.showDialog();

    }

    @Override
    public void updateInfoSuccess(BaseResult result) {
        super.updateInfoSuccess(result);

        if (MyApplication.appType == 0) {
            go1(ExamMainActivity.class);
        } else {
            go1(AsMainActivity.class);
        }

    }

    @Override
    public void updateInfoError(String msg) {
        super.updateInfoError(msg);
        ToastUtil.show(msg);
    }

    @Override
    public void updateAvatarSuccess(BaseResult<Boolean> booleanBaseResult) {
        super.updateAvatarSuccess(booleanBaseResult);
        // avatarId is saved only after the server confirms, using the urlid recorded by the upload
        // callback.
        SharedPreferencesUtils.put(getApplicationContext(), "avatarId", urlid);
        editUserView.setFace(url);
    }

    @Override
    public void updateAvatarError(String msg) {
        super.updateAvatarError(msg);
        Toast.makeText(this, "更新头像失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getuploadtokenSuccess(BaseResult<String> stringBaseResult) {
        super.getuploadtokenSuccess(stringBaseResult);
        // The uploader and its callback are built on the first token and reused after that; each
        // new token is passed to upImg.
        if (qiNiuUPImgP == null) {
            qiNiuUPImgP = new QiNiuUPImgP(getApplicationContext());
            qiNiuUPImgP.setUploadManager(new QiNiuUPImgP.UpImgReturn() {
                @Override
                public void error(String error) {
                    Toast.makeText(AsSetUserDefMessageNewActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void success(int num, String response, String urlid) {

                    // The shown address is built from urlid. The response argument passed in is
                    // not used.
                    AsSetUserDefMessageNewActivity.this.url = "https://files.example/" + urlid;
                    AsSetUserDefMessageNewActivity.this.urlid = urlid;
                    presenter.updateAvatar(new UpDataAvatarBean(SharedPreferencesUtils.getString(getApplicationContext(), "userId"), urlid));
                }
            });
        }
        // On Android 10 (API Q) and newer the file path comes from getAndroidQToPath, otherwise
        // from getPath. The token from the result data is the last argument. If localMedias were
        // empty, get(0) would throw.
        qiNiuUPImgP.upImg(0, new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? localMedias.get(0).getAndroidQToPath() : localMedias.get(0).getPath()), localMedias.get(0).getFileName(), null, stringBaseResult.getData());
    }


    @Override
    public void getuploadtokenError(String msg) {
        super.getuploadtokenError(msg);
        Toast.makeText(this, "获取七牛token异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result starts an upload; a cancelled pick leaves localMedias as
        // it was.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            localMedias.clear();
            localMedias.addAll(selectList);
            // The token request is the first step of the token, upload, updateAvatar chain.
            presenter.getuploadtoken();
        }
    }
}

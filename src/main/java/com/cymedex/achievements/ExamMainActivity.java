package com.cymedex.achievements;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cymedex.achievements.examination.ExaminationFragment;
import com.cymedex.achievements.find.FindFragment;
import com.cymedex.achievements.my_exam.Exam_MyFragment;
import com.cymedex.achievements.team.TeamFragment;
import com.cymedex.achievements.team.bean.UpDataAvatarBean;
import com.cymedex.achievements.utils.GlideEngine;
import com.cymedex.achievements.utils.QiNiuUPImgP;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.List;

/**
 * The exam product's main screen: the tabs exams, discover, team (admins only) and "my". A tab that asks for a new avatar gets it picked, uploaded and
 * saved here, and all tabs are told its address.
 */
public class ExamMainActivity extends BaseActivity {
    public ApiPresenter presenter;
    public Fragment[] fragments;
    public TextView[] tabs;
    public int nowIndex = -1;
    public LocalMedia avatar;
    public String avatarKey;

    @Override
    public int getContentView() {
        return R.layout.exam_main_activity;
    }

    @Override
    public void init() {
        presenter = new ApiPresenter();
        presenter.attachView(this);
        EventBus.getDefault().register(this);
        // The team tab is for organisation admins (userRoleStatus 1) and department admins (2).
        int role = SharedPreferencesUtils.getInt(getApplicationContext(), "userRoleStatus", 0);
        fragments = new Fragment[]{new ExaminationFragment(), new FindFragment(), role == 1 || role == 2 ? new TeamFragment() : null, new Exam_MyFragment()};
        tabs = new TextView[]{findViewById(R.id.tab_exam), findViewById(R.id.tab_find), findViewById(R.id.tab_team), findViewById(R.id.tab_my)};
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i].setVisibility(fragments[i] == null ? View.GONE : View.VISIBLE);
            tabs[i].setOnClickListener(v -> show(index));
        }
        show(0);
    }

    /**
     * Shows the tab at index; the others stay, hidden, with their state.
     */
    public void show(int index) {
        if (index == nowIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] == null) {
                continue;
            }
            if (i == index) {
                if (!fragments[i].isAdded()) {
                    transaction.add(R.id.main_fl, fragments[i]);
                }
                transaction.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
        }
        transaction.commitNow();
        nowIndex = index;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        if (EventIndex.EXFRAGMENT_OR_MYFRAGMENT_TO_MAINIMG.equals(event.getIndex())) {
            new RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(permission -> {
                        if (permission.granted) {
                            PictureSelector.create(this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(1)
                                    .loadImageEngine(GlideEngine.createGlideEngine())
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        } else {
                            Toast.makeText(this, "此权限请在应用设置打开", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (!selectList.isEmpty()) {
                avatar = selectList.get(0);
                presenter.getuploadtoken();
            }
        }
    }

    @Override
    public void getuploadtokenSuccess(BaseResult<String> result) {
        super.getuploadtokenSuccess(result);
        QiNiuUPImgP qiNiuUPImgP = new QiNiuUPImgP(getApplicationContext());
        qiNiuUPImgP.setUploadManager(new QiNiuUPImgP.UpImgReturn() {
            @Override
            public void success(int index, String s, String key) {
                avatarKey = key;
                presenter.updateAvatar(new UpDataAvatarBean(SharedPreferencesUtils.getString(getApplicationContext(), "userId"), key));
            }

            @Override
            public void error(String error) {
                Toast.makeText(ExamMainActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
        qiNiuUPImgP.upImg(0, new File(Build.VERSION.SDK_INT >= 29 ? avatar.getAndroidQToPath() : avatar.getPath()), avatar.getFileName(), null, result.getData());
    }

    @Override
    public void getuploadtokenError(String msg) {
        super.getuploadtokenError(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateAvatarSuccess(BaseResult<Boolean> result) {
        super.updateAvatarSuccess(result);
        SharedPreferencesUtils.put(getApplicationContext(), "avatarId", avatarKey);
        EventBus.getDefault().post(new Event(EventIndex.MAINIMG_TO_EXFRAGMENT_OR_MYFRAGMENT, "https://files.example/" + avatarKey));
    }

    @Override
    public void updateAvatarError(String msg) {
        super.updateAvatarError(msg);
        Toast.makeText(this, "更新头像失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }
}

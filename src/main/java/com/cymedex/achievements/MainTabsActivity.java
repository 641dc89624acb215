package com.cymedex.achievements;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cymedex.achievements.team.bean.UpDataAvatarBean;
import com.cymedex.achievements.utils.QiNiuUPImgP;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * What both products' main screens share: tabs of fragments in main_fl, one shown at a time, and
 * the avatar change. An avatar picked for this screen (CHOOSE_REQUEST) is uploaded, saved with
 * updateAvatar and stored, and its address is posted to the tabs under avatarEvent().
 */
public class MainTabsActivity extends BaseActivity {
    public ApiPresenter presenter;
    public Fragment[] fragments;
    public TextView[] tabs;
    public int nowIndex = -1;
    public LocalMedia avatar;
    public String avatarKey;

    /**
     * The EventBus index under which the tabs of this product hear of a new avatar.
     */
    public String avatarEvent() {
        return EventIndex.MAINIMG_TO_EXFRAGMENT_OR_MYFRAGMENT;
    }

    /**
     * Each tab view shows its fragment; a tab without one is hidden.
     */
    public void setTabs(Fragment[] fragments, TextView[] tabs) {
        this.fragments = fragments;
        this.tabs = tabs;
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i].setVisibility(fragments[i] == null ? View.GONE : View.VISIBLE);
            tabs[i].setOnClickListener(v -> show(index));
        }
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
            public void success(int index, String response, String key) {
                avatarKey = key;
                presenter.updateAvatar(new UpDataAvatarBean(SharedPreferencesUtils.getString(getApplicationContext(), "userId"), key));
            }

            @Override
            public void error(String error) {
                Toast.makeText(MainTabsActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
        qiNiuUPImgP.upImg(0, new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? avatar.getAndroidQToPath() : avatar.getPath()), avatar.getFileName(), null, result.getData());
    }

    @Override
    public void getuploadtokenError(String msg) {
        super.getuploadtokenError(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The new avatar id is stored before the tabs are told, because the profile dialog reads it
     * from the store.
     */
    @Override
    public void updateAvatarSuccess(BaseResult<Boolean> result) {
        super.updateAvatarSuccess(result);
        SharedPreferencesUtils.put(getApplicationContext(), "avatarId", avatarKey);
        EventBus.getDefault().post(new Event(avatarEvent(), "https://files.example/" + avatarKey));
    }

    @Override
    public void updateAvatarError(String msg) {
        super.updateAvatarError(msg);
        Toast.makeText(this, "更新头像失败", Toast.LENGTH_SHORT).show();
    }
}

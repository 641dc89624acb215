package com.cymedex.achievements;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cymedex.achievements.event.AddEventOrTargetActivity;
import com.cymedex.achievements.event.EventFragment;
import com.cymedex.achievements.my_ac.As_MyFragment;
import com.cymedex.achievements.my_ac.As_MyNewFragment;
import com.cymedex.achievements.presenter.UnreadBean;
import com.cymedex.achievements.presenter.UnreadPresenter;
import com.cymedex.achievements.presenter.UnreadView;
import com.cymedex.achievements.rolelist.RoleListFragment;
import com.cymedex.achievements.team.bean.MemberInfo;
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
 * The performance product's main screen: the tabs event board, people, "my" and pay, and a button
 * that creates an event. Opened with the extra supervise (from a list of people) it shows only
 * that user's board, where the button assigns an event to the user. It loads the member info for
 * the "my" page and the unread flags of the people tab, and saves an avatar picked on the "my"
 * page, telling the tabs its address.
 */
public class AsMainActivity extends BaseActivity implements UnreadView {
    public ApiPresenter presenter;
    public UnreadPresenter unreadPresenter;
    public Fragment[] fragments;
    public TextView[] tabs;
    public int nowIndex = -1;
    public boolean supervise;
    public String userId;
    public MemberInfo memberInfo;
    public LocalMedia avatar;
    public String avatarKey;

    @Override
    public int getContentView() {
        return R.layout.as_main_activity;
    }

    @Override
    public void init() {
        presenter = new ApiPresenter();
        presenter.attachView(this);
        unreadPresenter = new UnreadPresenter();
        unreadPresenter.attachView(this);
        supervise = getIntent().getBooleanExtra("supervise", false);
        // The board's user: the one in the extras in supervise mode, else the signed-in user.
        Bundle args = new Bundle();
        args.putBoolean("supervise", supervise);
        if (supervise) {
            userId = getIntent().getStringExtra("userId");
            args.putString("userName", getIntent().getStringExtra("userName"));
            args.putString("avatarId", getIntent().getStringExtra("avatarId"));
            args.putString("jobTitle", getIntent().getStringExtra("jobTitle"));
            args.putInt("type", getIntent().getIntExtra("type", 0));
        } else {
            userId = SharedPreferencesUtils.getString(this, "userId");
            args.putString("userName", SharedPreferencesUtils.getString(this, "userName"));
            args.putString("avatarId", SharedPreferencesUtils.getString(this, "avatarId"));
            args.putString("jobTitle", SharedPreferencesUtils.getString(this, "jobTitle"));
            args.putInt("type", 0);
        }
        args.putString("userId", userId);
        EventFragment eventFragment = new EventFragment();
        eventFragment.setArguments(args);
        // The pay page As_MyFragment, with no arguments, shows the signed-in user's own pay and
        // the entries that need it (targets, templates, people, after-sales).
        fragments = supervise ? new Fragment[]{eventFragment, null, null, null}
                : new Fragment[]{eventFragment, new RoleListFragment(), new As_MyNewFragment(), new As_MyFragment()};
        tabs = new TextView[]{findViewById(R.id.tab_event), findViewById(R.id.tab_role), findViewById(R.id.tab_my), findViewById(R.id.tab_ac)};
        for (int i = 0; i < tabs.length; i++) {
            int index = i;
            tabs[i].setVisibility(fragments[i] == null ? View.GONE : View.VISIBLE);
            tabs[i].setOnClickListener(v -> show(index));
        }
        // A new event of one's own, or in supervise mode one assigned to the board's user.
        findViewById(R.id.tab_add).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("supervise", supervise);
            bundle.putString("userId", userId);
            go(AddEventOrTargetActivity.class, bundle);
        });
        show(0);
        if (!supervise) {
            unreadPresenter.getMemberInfos(this, SharedPreferencesUtils.getString(this, "phone"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!supervise) {
            unreadPresenter.getunreadmap(this);
        }
    }

    /**
     * Shows the tab at index; the others stay, hidden, with their state. The "my" and pay pages
     * get the member info when first added, since they were not there to hear it.
     */
    public void show(int index) {
        if (index == nowIndex) {
            return;
        }
        boolean firstMy = index >= 2 && !fragments[index].isAdded();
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
        if (firstMy && memberInfo != null) {
            EventBus.getDefault().post(new Event(EventIndex.MAIN_TO_MY, memberInfo));
        }
    }

    @Override
    public void getMemberInfosSuccess(MemberInfo data) {
        memberInfo = data;
        EventBus.getDefault().post(new Event(EventIndex.MAIN_TO_MY, data));
    }

    @Override
    public void getMemberInfosError(String throwable) {
    }

    @Override
    public void getchatunreadcountSuccess(int data) {
    }

    @Override
    public void getchatunreadcountError(String throwable) {
    }

    /**
     * The people tab is marked while a mentor, colleague or student has sent unread messages.
     */
    @Override
    public void getunreadmapSuccess(UnreadBean data) {
        boolean unread = data != null && (data.isAdministratorUnRead() || data.isColleaguesUnRead() || data.isStudentUnRead());
        findViewById(R.id.role_tip).setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getunreadmapError(String throwable) {
    }

    /**
     * An avatar picked in the "my" page's profile dialog (request 188) is uploaded and saved.
     */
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
                Toast.makeText(AsMainActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
            }
        });
        qiNiuUPImgP.upImg(0, new File(Build.VERSION.SDK_INT >= 29 ? avatar.getAndroidQToPath() : avatar.getPath()), avatar.getFileName(), null, result.getData());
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
        EventBus.getDefault().post(new Event(EventIndex.MAINIMG_TO_EXFRAGMENT_OR_MYFT, "https://files.example/" + avatarKey));
    }

    @Override
    public void updateAvatarError(String msg) {
        super.updateAvatarError(msg);
        Toast.makeText(this, "更新头像失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        unreadPresenter.detachView();
    }
}

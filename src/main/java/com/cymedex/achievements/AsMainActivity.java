package com.cymedex.achievements;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymedex.achievements.event.AddEventOrTargetActivity;
import com.cymedex.achievements.event.EventFragment;
import com.cymedex.achievements.my_ac.As_MyFragment;
import com.cymedex.achievements.my_ac.As_MyNewFragment;
import com.cymedex.achievements.presenter.UnreadBean;
import com.cymedex.achievements.presenter.UnreadPresenter;
import com.cymedex.achievements.presenter.UnreadView;
import com.cymedex.achievements.rolelist.RoleListFragment;
import com.cymedex.achievements.team.bean.MemberInfo;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The performance product's main screen: the tabs event board, people, "my" and pay, and a button
 * that creates an event. Opened with the extra supervise (from a list of people) it shows only
 * that user's board, where the button assigns an event to the user. It loads the member info for
 * the "my" page and the unread flags of the people tab, and saves an avatar picked on the "my"
 * page, telling the tabs its address.
 */
public class AsMainActivity extends MainTabsActivity implements UnreadView {
    public UnreadPresenter unreadPresenter;
    public boolean supervise;
    public String userId;
    public MemberInfo memberInfo;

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
        setTabs(supervise ? new Fragment[]{eventFragment, null, null, null}
                        : new Fragment[]{eventFragment, new RoleListFragment(), new As_MyNewFragment(), new As_MyFragment()},
                new TextView[]{findViewById(R.id.tab_event), findViewById(R.id.tab_role), findViewById(R.id.tab_my), findViewById(R.id.tab_ac)});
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
     * The "my" and pay pages get the member info when first added, since they were not there to
     * hear it.
     */
    @Override
    public void show(int index) {
        boolean firstMy = index >= 2 && index != nowIndex && !fragments[index].isAdded();
        super.show(index);
        if (firstMy && memberInfo != null) {
            EventBus.getDefault().post(new Event(EventIndex.MAIN_TO_MY, memberInfo));
        }
    }

    @Override
    public String avatarEvent() {
        return EventIndex.MAINIMG_TO_EXFRAGMENT_OR_MYFT;
    }

    @Override
    public void getMemberInfosSuccess(MemberInfo data) {
        memberInfo = data;
        EventBus.getDefault().post(new Event(EventIndex.MAIN_TO_MY, data));
    }

    @Override
    public void getMemberInfosError(String msg) {
    }

    @Override
    public void getchatunreadcountSuccess(int data) {
    }

    @Override
    public void getchatunreadcountError(String msg) {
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
    public void getunreadmapError(String msg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        unreadPresenter.detachView();
    }
}

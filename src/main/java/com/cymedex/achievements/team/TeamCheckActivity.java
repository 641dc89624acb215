/*
 * Lets the user tick people in TeanCheckFragment and then share (type 0) or hand over (any other
 * type) the event named by the "eventId" extra. init adds the fragment to efbox and registers the
 * confirm button. Pressing it gathers the ids of every ticked user across all groups, serializes
 * them as a JSON array with Gson, and calls shareevent or migrateevent. shareeventSuccess closes
 * the screen for type 0 and otherwise opens AsMainActivity with go1.
 */
package com.cymedex.achievements.team;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.rolelist.RoleListBean;
import com.cymedex.achievements.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamCheckActivity extends BaseActivity {

    public TeanCheckFragment teanCheckFragment;

    public int type;
    public List<RoleListBean> roleListBeans;
    public ApiPresenter apiPresenter;

    public String eventId;

    @Override
    public int getContentView() {
        return R.layout.teancheck_activity;
    }

    @Override
    public void init() {
        // A missing "type" extra defaults to 0, so the screen then shares rather than hands over
        // the event.
        type = getIntent().getIntExtra("type", 0);
        eventId = getIntent().getStringExtra("eventId");
        setTitle(type == 0 ? "分享事件" : "移交事件");
        setRightText("确定");

        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);

        right(() -> {
            // Read from the fragment at tap time, so it reflects the current ticks. A group whose
            // users have not loaded yet has nobody ticked.
            roleListBeans = teanCheckFragment.getRoleListBeans();
            // With no group, or nobody ticked, the user is asked to choose.
            if (roleListBeans != null && roleListBeans.size() != 0) {
                List<String> userInfos = new ArrayList<>();
                for (int i = 0; i < roleListBeans.size(); i++) {
                    // The null check in the loop condition skips groups whose user list is null
                    // instead of failing on them.
                    for (int j = 0; roleListBeans.get(i).getUserInfos() != null && j < roleListBeans.get(i).getUserInfos().size(); j++) {
                        if (roleListBeans.get(i).getUserInfos().get(j).isCheck()) {
                            // For example, groups [a✓, b] and [c✓] give the list ["a","c"], which
                            // Gson turns into the JSON text ["a","c"].
                            userInfos.add(roleListBeans.get(i).getUserInfos().get(j).getId());
                        }
                    }
                }
                // Groups can exist with nobody ticked, so an empty id list gets the same prompt as
                // having no groups at all.
                if (userInfos.size() == 0) {
                    ToastUtil.single("请选择好友");
                    return;
                }

                if (type == 0)
                    apiPresenter.shareevent(eventId, new Gson().toJson(userInfos));
                else
                    apiPresenter.migrateevent(eventId, new Gson().toJson(userInfos));
            } else {
                ToastUtil.single("请选择好友");
            }
        });
        back();

        // The confirm lambda registered above reads teanCheckFragment only when tapped, and by
        // then this assignment has run.
        teanCheckFragment = new TeanCheckFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.efbox, teanCheckFragment);
        // commit is asynchronous, so the fragment is attached a little later rather than within
        // init.
        fragmentTransaction.commit();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
    }


    @Override
    public void shareeventError(String error) {
        super.shareeventError(error);
        ToastUtil.single(error);
    }

    @Override
    public void shareeventSuccess(BaseResult<String> baseResult) {
        super.shareeventSuccess(baseResult);
        ToastUtil.single("成功");
        if (type == 0)
            finish();
        else
            go1(AsMainActivity.class);
    }
}

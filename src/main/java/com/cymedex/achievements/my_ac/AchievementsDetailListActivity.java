/*
 * Shows a user's monthly pay history as a list of month boxes, read through As_MyFragmentPresenter
 * and filled into AchievementsDetailListAdapter. In supervise mode it only reads the given user's
 * history. Otherwise it reads the user's own history and adds a save button, which sends the first
 * row's pay settings through ApiPresenter. On success that history is read again. Both presenters
 * are attached in init and detached in onDestroy.
 */
package com.cymedex.achievements.my_ac;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.my_ac.adpter.AchievementsDetailListAdapter;
import com.cymedex.achievements.my_ac.mvp.As_MyFragmentPresenter;
import com.cymedex.achievements.my_ac.mvp.As_MyFragmentView;
import com.cymedex.achievements.team.bean.AsBean;
import com.cymedex.achievements.team.bean.AsBoxBean;

import java.util.List;

/**
 * The pay of each month, newest first: the user's own, or with the extras supervise and userId,
 * that user's. The user's own pay settings are edited in the first row and saved.
 */
public class AchievementsDetailListActivity extends BaseActivity implements As_MyFragmentView {
    /**
     * Created in init and used for both the supervised and the own history; its callbacks land in
     * the methods below.
     */
    public As_MyFragmentPresenter presenter;
    /**
     * Only created for the user's own history, so it stays null in supervise mode.
     */
    public ApiPresenter apiPresenter;
    public AchievementsDetailListAdapter adapter;

    @Override
    public int getContentView() {
        return R.layout.adl_activity;
    }

    @Override
    public void init() {
        setTitle("绩效历史");
        back();
        RecyclerView rv = findViewById(R.id.adl_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AchievementsDetailListAdapter(this);
        rv.setAdapter(adapter);
        presenter = new As_MyFragmentPresenter(this);
        presenter.attachView(this);
        // A missing extra counts as false, so a plain launch shows the user's own history.
        if (getIntent().getBooleanExtra("supervise", false)) {
            presenter.getperformancehistory(getIntent().getStringExtra("userId"));
        } else {
            presenter.getpersonalperformancehistory();
            // The user's own pay settings, edited in the first row, are saved as they stand.
            apiPresenter = new ApiPresenter();
            apiPresenter.attachView(this);
            setRightText("保存");
            right(() -> {
                // The first box's first bean is the row the adapter edits; the save button assumes
                // the list has loaded, since an empty list has no index 0.
                AsBean pay = adapter.asBoxBeans.get(0).getAsBeans().get(0);
                // Each amount goes through string concatenation, so a double such as 3000.0 is
                // sent as "3000.0".
                apiPresenter.setpersonalperformance("" + pay.getBasicSalary(), "" + pay.getEventSalary(), "" + pay.getGoalSalary(), "" + pay.getItemSalary());
            });
        }
    }

    /**
     * The months are read again, so their pay follows the new settings.
     */
    @Override
    public void setpersonalperformanceSuccess(BaseResult result) {
        super.setpersonalperformanceSuccess(result);
        Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
        presenter.getpersonalperformancehistory();
    }

    @Override
    public void setpersonalperformanceError(String msg) {
        super.setpersonalperformanceError(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void getpersonalperformancehistorySuccess1(List<AsBoxBean> result) {
        adapter.notifyDataSetChangeds(result);
    }

    @Override
    public void getpersonalperformancehistoryError1(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The view interface requires this callback; this screen never sends a profile update, so it
     * does nothing.
     */
    @Override
    public void updateInfoSuccess(BaseResult result) {
    }

    @Override
    public void updateInfoError(String error) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // The null check matters because supervise mode never creates apiPresenter.
        if (apiPresenter != null) {
            apiPresenter.detachView();
        }
    }
}

package com.cymedex.achievements.my_ac;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.my_ac.adpter.AchievementsDetailListAdapter;
import com.cymedex.achievements.my_ac.mvp.As_MyFragmentPresenter;
import com.cymedex.achievements.my_ac.mvp.As_MyFragmentView;
import com.cymedex.achievements.team.bean.AsBoxBean;

import java.util.List;

/**
 * The pay of each month, newest first: the user's own, or with the extras supervise and userId,
 * that user's.
 */
public class AchievementsDetailListActivity extends BaseActivity implements As_MyFragmentView {
    public As_MyFragmentPresenter presenter;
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
        if (getIntent().getBooleanExtra("supervise", false)) {
            presenter.getperformancehistory(getIntent().getStringExtra("userId"));
        } else {
            presenter.getpersonalperformancehistory();
        }
    }

    @Override
    public void getpersonalperformancehistorySuccess1(List<AsBoxBean> result) {
        adapter.notifyDataSetChangeds(result);
    }

    @Override
    public void getpersonalperformancehistoryError1(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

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
    }
}

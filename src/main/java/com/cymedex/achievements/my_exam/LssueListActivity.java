/*
 * Lists the current user's own exam papers. init attaches the presenter and sets the layout
 * manager, and onStart requests the list on each start. The success override installs an adapter
 * built from the reply, while a failure shows only a fixed toast.
 */
package com.cymedex.achievements.my_exam;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.Total;
import com.cymedex.achievements.my_exam.adapter.LssueListAdapter;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.utils.ToastUtil;

public class LssueListActivity extends BaseActivity {

    public ApiPresenter apiPresenter;
    public RecyclerView la_rv;

    @Override
    public int getContentView() {
        return R.layout.la_activity;
    }

    @Override
    public void getMyExaminationListError(String string) {
        super.getMyExaminationListError(string);
        ToastUtil.show("获取试卷列表失败");
    }

    @Override
    public void getMyExaminationListSuccess(Total<ExaminationItem> baseResult) {
        super.getMyExaminationListSuccess(baseResult);
        // A fresh adapter replaces the previous one on every reply, so each restart redraws the
        // whole list. A null reply list still shows the adapter's trailing create row.
        la_rv.setAdapter(new LssueListAdapter(this,baseResult.getList()));
    }

    @Override
    public void init() {
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);

        setTitle("我的出题");
        back();

        la_rv = findViewById(R.id.la_rv);
        la_rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
    }

    @Override
    public void onStart() {
        super.onStart();
        apiPresenter.getMyExaminationList();
    }

}

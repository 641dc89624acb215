/*
 * Lists the exam items the user has collected. init attaches an ApiPresenter to this activity and
 * prepares the list. onStart requests the collection each time the screen becomes visible, so the
 * list refreshes on return, and the success callback replaces the adapter. onDestroy detaches the
 * presenter.
 */
package com.cymedex.achievements.my_exam;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.adapter.ExaminationAdapter;
import com.cymedex.achievements.team.bean.ExaminationBean;
import com.cymedex.achievements.utils.ToastUtil;

public class CollectionActivity extends BaseActivity {
    public ApiPresenter apiPresenter;
    public RecyclerView collection_rv;

    @Override
    public int getContentView() {
        return R.layout.collection_activity;
    }

    @Override
    public void getExamUserCollectSuccess(ExaminationBean examUserCollectBean) {
        super.getExamUserCollectSuccess(examUserCollectBean);

        // A null or empty list still gets a fresh adapter, so any items shown before are replaced,
        // and a toast is shown as well.
        if (examUserCollectBean.getList() != null && examUserCollectBean.getList().size() != 0) {
            collection_rv.setAdapter(new ExaminationAdapter(CollectionActivity.this, examUserCollectBean.getList()));
        } else {
            ToastUtil.show("暂无收藏");
            collection_rv.setAdapter(new ExaminationAdapter(CollectionActivity.this, examUserCollectBean.getList()));
        }
    }

    @Override
    public void getExamUserCollectError(String error) {
        super.getExamUserCollectError(error);
        ToastUtil.show("获取收藏列表失败");
    }

    @Override
    public void init() {
        setTitle("我的收藏");
        back();

        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);

        collection_rv = findViewById(R.id.collection_rv);
        // The layout manager is set once here; adapters are attached later in the success
        // callback.
        collection_rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    public void onStart() {
        super.onStart();

        apiPresenter.getExamUserCollect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
    }
}

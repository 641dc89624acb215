/*
 * Shows the overall exam ranking. The presenter is attached in init and detached in onDestroy, and
 * onStart requests the ranking on each start. The success override hands the rank list to a new
 * adapter, and an error shows the server message.
 */
package com.cymedex.achievements.my_exam;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.my_exam.adapter.RankListAdapter;
import com.cymedex.achievements.team.bean.RankBean;
import com.cymedex.achievements.utils.ToastUtil;

public class RankListActivity extends BaseActivity {

    public ApiPresenter apiPresenter;
    public RecyclerView collection_rv;

    @Override
    public int getContentView() {
        return R.layout.collection_activity;
    }

    @Override
    public void examRankError(String string) {
        super.examRankError(string);
        ToastUtil.show(string);
    }

    @Override
    public void examRankSuccess(BaseResult<RankBean> baseResult) {
        super.examRankSuccess(baseResult);
        // A null or empty rank list only shows a toast and returns, so any adapter set by an
        // earlier reply stays on screen.
        if(baseResult.getData().getRankList()==null
                ||baseResult.getData().getRankList().size()==0){
            ToastUtil.show("暂无排名");
            return;
        }
        collection_rv.setAdapter(new RankListAdapter(this,baseResult.getData().getRankList()));
    }

    @Override
    public void init() {
        setTitle("综合排行");
        back();

        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);

        collection_rv = findViewById(R.id.collection_rv);
        collection_rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeated on every start, so coming back to this screen reloads the ranking.
        apiPresenter.examRank();
    }

}

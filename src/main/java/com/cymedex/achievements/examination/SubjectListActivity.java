/*
 * Lists the subjects of one exam, whose id comes from the intent. The list is requested in onStart
 * rather than init, so it is fetched again each time the screen comes back into view.
 * subjectListSuccess builds a fresh SubjectListAdapter for every non-null reply.
 */
package com.cymedex.achievements.examination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.Total;
import com.cymedex.achievements.examination.adapter.SubjectListAdapter;
import com.cymedex.achievements.team.bean.SubjectDto;
import com.cymedex.achievements.utils.ToastUtil;

public class SubjectListActivity extends BaseActivity {
    public ApiPresenter apiPresenter;
    public RecyclerView sl_rv;
    /**
     * Exam id passed in by NewItemBankActivity's right button. It is sent with each request and
     * given to the adapter.
     */
    public String id;

    @Override
    public int getContentView() {
        return R.layout.sl_activity;
    }

    @Override
    public void init() {
        id = getIntent().getStringExtra("id");
        setTitle("考题列表");
        back();
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
        sl_rv = findViewById(R.id.sl_rv);
        // No adapter is set here, because it is attached only when a reply arrives.
        sl_rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
    }

    @Override
    public void onStart() {
        super.onStart();
        apiPresenter.subjectList(id);
    }

    @Override
    public void subjectListSuccess(Total<SubjectDto> subjectDtoTotal) {
        super.subjectListSuccess(subjectDtoTotal);
        // A null result or a total of 0 also toasts. Any list replaces the rows shown before and
        // keeps the row that adds a subject.
        if (subjectDtoTotal == null || subjectDtoTotal.getTotal() == 0) {
            ToastUtil.show("暂无考卷");
        }
        if (subjectDtoTotal != null) {
            sl_rv.setAdapter(new SubjectListAdapter(this, subjectDtoTotal.getList(), id));
        }
    }

    @Override
    public void subjectListError(String error) {
        super.subjectListError(error);
        // An error only shows a toast, so rows from an earlier reply stay in place.
        ToastUtil.show("获取题目列表失败");
    }
}

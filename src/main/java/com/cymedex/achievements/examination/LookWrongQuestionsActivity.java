/*
 * Shows the wrong answers of one exam record, one question at a time. init reads the record id
 * from the intent, asks the presenter for the answer list and wires the previous and next buttons.
 * The reply arrives in answerListInfoSuccess, which stores the list and calls show. Each button
 * press moves nowIndex and calls show again. show pushes the current question to the adapter and
 * redraws the title, counter, progress bar and button backgrounds. The presenter is attached in
 * init and detached in onDestroy.
 */
package com.cymedex.achievements.examination;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.adapter.LookWrongQuestionsAdapter;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.team.bean.SubjectBean;
import com.cymedex.achievements.team.bean.SubjectDto;
import com.cymedex.achievements.team.bean.WrongQuestionsBean;
import com.cymedex.achievements.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

//查看错题
public class LookWrongQuestionsActivity extends BaseActivity {

    public TextView ew_time;
    public RecyclerView ew_rv;
    public LookWrongQuestionsAdapter lookWrongQuestionsAdapter;
    public TextView name, syt, xyt, jd;
    public ProgressBar ew_jd;
    /**
     * Position in subjectBeans of the question on screen. The previous button stops it at 0 and
     * the next button stops it at size - 1.
     */
    public int nowIndex = 0;
    /**
     * Null until answerListInfoSuccess runs, then replaced by each reply.
     */
    public List<SubjectBean> subjectBeans;
    public List<SubjectDto> subjectDtoList = new ArrayList<>();
    public ExaminationItem examinationItem;
    public ApiPresenter apiPresenter;
    public String examRecord;

    @Override
    public int getContentView() {
        return R.layout.ew_activiyt;
    }

    @Override
    public void init() {
        examinationItem = (ExaminationItem) getIntent().getSerializableExtra("examinationItem");
        // The record id handed over by ScoreDisplayActivity.error, sent as the key of the
        // answer-list request.
        examRecord = getIntent().getStringExtra("examRecord");
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
        setTitle("错题回顾");
        back();
        apiPresenter.answerListInfo(examRecord);
        findViewById(R.id.clock_img).setVisibility(View.GONE);
        name = findViewById(R.id.name);//题目
        syt = findViewById(R.id.syt);//上一题
        xyt = findViewById(R.id.xyt);//下一题
        jd = findViewById(R.id.jd);//进度
        ew_jd = findViewById(R.id.ew_jd);//进度条
        syt.setOnClickListener(v -> {
            // This button needs no null check. nowIndex starts at 0 and only grows once the list
            // exists, so before the reply it only toasts and never reaches show.
            if (nowIndex == 0) {
                ToastUtil.show("这已经是第一题了");
            } else {
                nowIndex--;
                show();
            }
        });
        xyt.setOnClickListener(v -> {
            // Nothing to step through until the list has arrived.
            if (subjectBeans == null) {
                return;
            }
            if (nowIndex == (subjectBeans.size() - 1)) {
                ToastUtil.show("这已经是最后一题了");
            } else {
                nowIndex++;
                show();
            }
        });
        ew_rv = findViewById(R.id.ew_rv);
        ew_time = findViewById(R.id.ew_time);
        ew_rv.setLayoutManager(new LinearLayoutManager(this));
        lookWrongQuestionsAdapter = new LookWrongQuestionsAdapter(this);
        ew_rv.setAdapter(lookWrongQuestionsAdapter);
    }

    private void show() {
        SubjectBean subjectBean = subjectBeans.get(nowIndex);
        String typeSuffix = "";
        // Type 0 and type 3 each get a bracketed suffix after the question text. Any other type
        // gets none.
        if (subjectBean.getType() == 0) {
            typeSuffix = "(单选)";
        } else if (subjectBean.getType() == 3) {
            typeSuffix = "(多选)";
        }
        lookWrongQuestionsAdapter.notifyDataSetChangeds(subjectBean);
        jd.setText((nowIndex + 1) + "/" + subjectBeans.size());
        // This uses integer division. With 3 questions each step is 100 / 3 = 33, so the bar shows
        // 33, 66 and 99.
        ew_jd.setProgress((nowIndex + 1) * (100 / subjectBeans.size()));
        // The p tags are stripped so the HTML-wrapped question name reads as plain text.
        name.setText(subjectBean.getSubject().getSubjectName().replace("<p>", "").replace("</p>", "") + typeSuffix);
        // The previous button gets the radiok background only on the first question. The next
        // button always gets radiok and its text is reset on every redraw.
        if (nowIndex == 0) {
            syt.setBackgroundResource(R.drawable.home_blue_radiok);
        } else {
            syt.setBackgroundResource(R.drawable.home_blue_radio);
        }
        xyt.setBackgroundResource(R.drawable.home_blue_radiok);
        xyt.setText("下一题");
    }

    @Override
    public void answerListInfoError(String error) {
        super.answerListInfoError(error);
        ToastUtil.show("获取错题失败");
    }

    @Override
    public void answerListInfoSuccess(WrongQuestionsBean wrongQuestionsBean) {
        super.answerListInfoSuccess(wrongQuestionsBean);
        // A new list replaces the old one without resetting nowIndex.
        subjectBeans = wrongQuestionsBean.getList();
        show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
    }
}

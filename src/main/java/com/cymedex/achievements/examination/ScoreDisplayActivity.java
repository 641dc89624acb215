/*
 * Waits for a just-submitted exam to be scored, then shows the result. init shows a loading dialog
 * and, after a 3 s sleep on a background thread, asks for the exam's record list.
 * examRecordListSuccess either shows the score or schedules another query the same way. Polling
 * stops after a fixed number of tries or once the screen is destroyed. A scored record also keeps
 * its id in examRecord, so the wrong-answer button can pass it to LookWrongQuestionsActivity.
 */
package com.cymedex.achievements.examination;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.ExaminationBean;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.LoadingDialogManager;


import java.util.Collections;
import java.util.List;

//分数展示
public class ScoreDisplayActivity extends BaseActivity {

    public ExaminationItem examinationItem;
    public TextView fen, texts;
    public View ok, errview, err;
    public ImageView img;
    /**
     * Stays 0 until a scored record arrives, and error compares it with 100.
     */
    public int score = 0;
    public ApiPresenter apiPresenter;
    /**
     * Id of the scored record, handed to the wrong-answer screen. It is null until then.
     */
    public String examRecord;
    /**
     * run turns false in onDestroy so a late reply does not start another poll. queryCount counts
     * queries sent.
     */
    public boolean run = true;
    public int queryCount = 0;

    @Override
    public int getContentView() {
        return R.layout.sd_activity;
    }

    @Override
    public void init() {
        examinationItem = (ExaminationItem) getIntent().getSerializableExtra("examinationItem");
        fen = findViewById(R.id.fen);
        texts = findViewById(R.id.texts);
        img = findViewById(R.id.img);
        err = findViewById(R.id.err);
        errview = findViewById(R.id.errview);
        ok = findViewById(R.id.ok);
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
        // In the shown code, dismiss is called only on a scored reply or on an error.
        LoadingDialogManager.newInstance().show(this);
        new Thread(() -> {
            try {
                Thread.sleep(3000);
                queryCount++;
                apiPresenter.examRecordList(examinationItem.getId(), 1, 1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    public void error(View view) {
        //查看错题
        if (score == 100) {
            ToastUtil.show("您已全部答对，无错题");
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("examinationItem", examinationItem);
            bundle.putString("examRecord", examRecord);
            go(LookWrongQuestionsActivity.class, bundle);
        }
    }

    @Override
    public void examRecordListSuccess(ExaminationBean examinationBean) {
        super.examRecordListSuccess(examinationBean);
        List<ExaminationItem> list = examinationBean.getList();
        // An empty list (the record is not there yet) is handled as an unscored record, so it is
        // polled again.
        if (list == null || list.size() == 0) {
            examinationBean.list = Collections.singletonList(new ExaminationItem());
            examRecordListSuccess(examinationBean);
        } else {
            ExaminationItem examinationItem = list.get(0);
            // Only submit status 3 counts as scored. Any other status goes to the retry branch.
            if (examinationItem.getSubmitStatus() == 3) {
                LoadingDialogManager.newInstance().dismiss();
                examRecord = examinationItem.getId();
                fen.setText(examinationItem.getScore() + "");
                score = examinationItem.getScore();
                // A record passes when its score is at or above its own pass score. For example,
                // 60 against a pass score of 60 passes.
                if (examinationItem.getScore() >= examinationItem.getPassScore()) {
                    texts.setText("太棒了！测试通过！");
                    fen.setTextColor(Color.parseColor("#6DCDAC"));
                    img.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.score_ok);
                    // A full mark shows only ok. Any other passing score also shows err and
                    // errview, so the wrong answers can be reviewed.
                    if (examinationItem.getScore() == 100) {
                        ok.setVisibility(View.VISIBLE);
                    } else {
                        err.setVisibility(View.VISIBLE);
                        errview.setVisibility(View.VISIBLE);
                        ok.setVisibility(View.VISIBLE);
                    }
                } else {
                    texts.setText("很遗憾！测试未通过！");
                    fen.setTextColor(Color.parseColor("#E24B23"));
                    err.setVisibility(View.VISIBLE);
                    errview.setVisibility(View.VISIBLE);
                    ok.setVisibility(View.VISIBLE);
                }
            } else if (run) {
                // The first query sets queryCount to 1 and each retry adds 1. The fourth unscored
                // reply closes the screen, after about 12 s of waiting.
                if (queryCount >= 4) {
                    Toast.makeText(this, "分数获取异常", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // retry with the exam id, not the id of the returned record
                    new Thread(() -> {
                        try {
                            Thread.sleep(3000);
                            queryCount++;
                            apiPresenter.examRecordList(ScoreDisplayActivity.this.examinationItem.getId(), 1, 1);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }).start();
                }
            }
        }
    }

    @Override
    public void examRecordListError(String error) {
        super.examRecordListError(error);
        // An error stops polling, since nothing is rescheduled, and the screen stays open with the
        // toast.
        LoadingDialogManager.newInstance().dismiss();
        ToastUtil.show("获取分数异常");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        run = false;
        apiPresenter.detachView();
    }

    public void returns(View view) {
        finish();
    }
}

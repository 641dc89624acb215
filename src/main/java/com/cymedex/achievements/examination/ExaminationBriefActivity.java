/*
 * Shows the summary of an exam passed in as a serialized "examinationItem" extra: cover image,
 * name, duration and creator, plus a question count fetched from the server. A star toggles the
 * exam's favourite state through examUserCollect or deleteExamUserCollect. A loading dialog is
 * shown before each request and dismissed in both the success and the error callback. The to
 * handler passes the same item on to the answering screen and closes this one.
 */
package com.cymedex.achievements.examination;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.LoadingDialogManager;

public class ExaminationBriefActivity extends BaseActivity {

    public ApiPresenter apiPresenter;
    public ImageView img;
    public TextView name;
    public TextView time;
    public TextView size;
    public TextView crea;
    public ExaminationItem examinationItem;
    public ImageView star;
    /**
     * Holds the current favourite state. It starts from the item's isCollect value and changes
     * only in a success callback, so a failed request leaves both the flag and the icon unchanged.
     */
    public boolean stars = false;

    @Override
    public void deleteExamUserCollectError(String message) {
        super.deleteExamUserCollectError(message);
        LoadingDialogManager.newInstance().dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void deleteExamUserCollectSuccess(BaseResult result) {
        super.deleteExamUserCollectSuccess(result);
        stars = false;
        star.setImageResource(R.drawable.start_1);
        LoadingDialogManager.newInstance().dismiss();
        ToastUtil.show("取消收藏成功");
    }

    @Override
    public void examUserCollectError(String message) {
        super.examUserCollectError(message);
        LoadingDialogManager.newInstance().dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void examUserCollectSuccess(BaseResult result) {
        super.examUserCollectSuccess(result);
        stars = true;
        star.setImageResource(R.drawable.start_2);
        LoadingDialogManager.newInstance().dismiss();
        ToastUtil.show("收藏成功");
    }

    @Override
    public int getContentView() {
        return R.layout.eb_activity;
    }

    @Override
    public void init() {
        // The extra is required: a missing item makes the Glide load and every later field access
        // fail.
        examinationItem = (ExaminationItem) getIntent().getSerializableExtra("examinationItem");
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
        setTitle("开始答题");
        back();
        img = findViewById(R.id.img);
        Glide.with(this)
                .load("https://files.example/" + examinationItem.getAvatarId())
                .into(img);
        name = findViewById(R.id.name);
        time = findViewById(R.id.time);
        size = findViewById(R.id.size);
        crea = findViewById(R.id.crea);
        star = findViewById(R.id.star);
        stars = examinationItem.isCollect();

        if (stars) {
            star.setImageResource(R.drawable.start_2);
        } else {
            star.setImageResource(R.drawable.start_1);
        }
        // The request depends on the current flag: a favourited exam is removed and any other is
        // added. Repeated taps before a reply send the same request again because the flag has not
        // yet changed.
        star.setOnClickListener(view -> {
            LoadingDialogManager.newInstance().show(this);
            if (stars) {
                apiPresenter.deleteExamUserCollect(examinationItem.getId());
            } else {
                apiPresenter.examUserCollect(examinationItem.getId());
            }
        });

        name.setText(examinationItem.getExaminationName());
        time.setText("考试时间：" + examinationItem.getLength() + "分钟");
        crea.setText("出题人：" + examinationItem.getCreator());
        // The count request goes out after the static fields are filled, and the size field stays
        // empty until subjectCountSuccess.
        LoadingDialogManager.newInstance().show(this);
        apiPresenter.subjectCount(examinationItem.getId());
    }

    /**
     * Sends the same item object that subjectCountSuccess updates, so it carries the question
     * count only if that reply arrived before the tap.
     */
    public void to(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("examinationItem", examinationItem);
        go(ExaminationWriteActivity.class, bundle);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
    }

    @Override
    public void subjectCountError(String message) {
        super.subjectCountError(message);
        LoadingDialogManager.newInstance().dismiss();
        ToastUtil.show(message);
    }

    @Override
    public void subjectCountSuccess(BaseResult<Integer> result) {
        super.subjectCountSuccess(result);
        LoadingDialogManager.newInstance().dismiss();
        // Stores the count on the item as well as displaying it, so ExaminationWriteActivity
        // receives it through the extra.
        examinationItem.setSize(result.getData());
        size.setText("题目数量：" + result.getData() + "题");
    }
}

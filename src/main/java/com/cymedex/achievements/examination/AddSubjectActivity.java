/*
 * Screen for creating or editing one exam question with two to four answer options. In add mode
 * (no "editType" extra) it starts with two blank options. In edit mode it loads the question with
 * examSubject and fills the form in examSubjectSuccess. The up handler checks the input, collects
 * the names of the selected options into a comma-separated answer, and sends either an add or an
 * update through ApiPresenter. A successful add finishes this screen and starts a new instance for
 * the next question number.
 */
package com.cymedex.achievements.examination;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.adapter.AddSubjectAdapter;
import com.cymedex.achievements.team.bean.Answer;
import com.cymedex.achievements.team.bean.FrontAddSubjectBean;
import com.cymedex.achievements.team.bean.Options;
import com.cymedex.achievements.team.bean.SubjectDto;
import com.cymedex.achievements.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddSubjectActivity extends BaseActivity {
    public EditText edit;
    public RecyclerView ntb_rv;
    /**
     * In add mode this is the exam id sent as examinationId. In edit mode it is the id passed to
     * examSubject to load the question.
     */
    public String id;
    /**
     * Question number shown in the title. It defaults to 1 and is increased by one before the next
     * add screen is opened.
     */
    public int index;
    public TextView title1;
    public ApiPresenter apiPresenter;
    /**
     * Null until examSubjectSuccess runs. up uses it to choose between sending an exam id and
     * sending a question id.
     */
    public SubjectDto subjectDto;
    public boolean editType = false;
    public TextView del;

    @Override
    public int getContentView() {
        return R.layout.adds_activity;
    }

    @Override
    public void init() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
        id = getIntent().getStringExtra("id");
        editType = getIntent().getBooleanExtra("editType", false);
        del = findViewById(R.id.del);
        edit = findViewById(R.id.edit);
        title1 = findViewById(R.id.title1);
        back();
        // Add mode adds two empty options here, before the adapter is created at the end of init,
        // so the list first appears with two rows.
        if (!editType) {
            del.setVisibility(View.GONE);
            index = getIntent().getIntExtra("index", 1);
            title1.setText("第" + index + "题");
            addSubjectSonBeans.add(new Options());
            addSubjectSonBeans.add(new Options());
            setTitle("新增考题");
        } else {
            ((TextView) findViewById(R.id.upt)).setText("更新问题");
            title1.setText("编辑");
            setTitle("编辑考题");
            // The form stays empty until the question arrives in examSubjectSuccess.
            apiPresenter.examSubject(id, "0");
        }
        // subjectDto is set only after examSubject succeeds; until then a tap does nothing. The
        // button is hidden in add mode.
        del.setOnClickListener(view -> {
            if (subjectDto != null) {
                apiPresenter.frontDeleteSubject(subjectDto.getId());
            }
        });
        findViewById(R.id.add).setOnClickListener(view -> {
            // The option count is capped at 4, and nothing in this screen removes options, so add
            // mode ranges from 2 to 4.
            if (addSubjectSonBeans.size() >= 4) {
                ToastUtil.show("最多设置4个选项");
            } else {
                addSubjectSonBeans.add(new Options());
                addSubjectAdapter.notifyDataSetChangeds(addSubjectSonBeans);
            }
        });
        ntb_rv = findViewById(R.id.ntb_rv);
        ntb_rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The adapter receives this activity's option list, and later changes are passed through
        // notifyDataSetChangeds with the same list.
        addSubjectAdapter = new AddSubjectAdapter(getApplicationContext(), addSubjectSonBeans);
        ntb_rv.setAdapter(addSubjectAdapter);
    }

    public AddSubjectAdapter addSubjectAdapter;
    public List<Options> addSubjectSonBeans = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
    }

    /**
     * Checks the input in a fixed order: question text, then every option's content, then at least
     * one selected option. It returns after the first failure with a toast. The answer joins the
     * selected option names. For example, with A and C selected, answerNames goes from "A,C," to
     * "A,C" and selectedCount is 2.
     */
    public void up(View view) {
        String trim = edit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            ToastUtil.show("请设置问题内容");
            return;
        }
        String answerNames = "";
        int selectedCount = 0;
        for (int i = 0; i < addSubjectSonBeans.size(); i++) {
            if (TextUtils.isEmpty(addSubjectSonBeans.get(i).getOptionContent())) {
                ToastUtil.show("请设置答案内容");
                return;
            }
            if (addSubjectSonBeans.get(i).isSelect()) {
                selectedCount++;
                answerNames = answerNames + addSubjectSonBeans.get(i).getOptionName() + ",";
            }
        }
        if (answerNames.endsWith(",")) {
            answerNames = answerNames.substring(0, answerNames.length() - 1);
        }
        if (selectedCount == 0) {
            ToastUtil.show("请设置答案选项");
            return;
        }
        FrontAddSubjectBean frontAddSubjectBean = new FrontAddSubjectBean();
        // Only one of the two ids is set: examinationId when no question was loaded, otherwise the
        // loaded question's id.
        if (subjectDto == null) {
            frontAddSubjectBean.setExaminationId(id);
        } else {
            frontAddSubjectBean.setId(subjectDto.getId());
        }
        frontAddSubjectBean.setSubjectName(trim);
        frontAddSubjectBean.setType(0);
        // Two or more selected answers send choicesType 3, and a single answer sends 0. Type is
        // always 0.
        frontAddSubjectBean.setChoicesType(selectedCount >= 2 ? 3 : 0);
        frontAddSubjectBean.setOptions(addSubjectSonBeans);
        Answer answer = new Answer();
        answer.setAnswer(answerNames);
        frontAddSubjectBean.setAnswer(answer);
        if (editType) {
            apiPresenter.frontUpdateSubject(frontAddSubjectBean);
        } else {
            apiPresenter.frontAddSubject(frontAddSubjectBean);
        }
    }

    @Override
    public void examSubjectError(String message) {
        super.examSubjectError(message);
        ToastUtil.show("获取选项失败");
    }

    @Override
    public void examSubjectSuccess(BaseResult<SubjectDto> result) {
        super.examSubjectSuccess(result);
        // Replaces the option rows with the server's options and then marks as selected each
        // option whose name appears in the stored answer. For example, an answer of "A,C" with
        // options A, B, C marks A and C.
        subjectDto = result.getData();
        edit.setText(subjectDto.getSubjectName());

        addSubjectSonBeans.clear();
        addSubjectSonBeans.addAll(subjectDto.getOptions());
        addSubjectAdapter.notifyDataSetChangeds(addSubjectSonBeans);

        String answer = subjectDto.getAnswer().getAnswer();
        String[] split = answer.split(",");
        for (int i = 0; i < split.length; i++) {
            for (int i1 = 0; i1 < subjectDto.getOptions().size(); i1++) {
                Options options = subjectDto.getOptions().get(i1);
                // Empty pieces from split, such as the single "" produced by an empty answer, are
                // skipped so they cannot match an option.
                if (!TextUtils.isEmpty(split[i]) && split[i].equals(options.getOptionName())) {
                    options.setSelect(true);
                }
            }
        }
        addSubjectAdapter.notifyDataSetChangeds(addSubjectSonBeans);
    }

    @Override
    public void frontAddSubjectError(String message) {
        super.frontAddSubjectError(message);
        ToastUtil.show("创建考题失败");
    }

    @Override
    public void frontAddSubjectSuccess(BaseResult<Boolean> result) {
        super.frontAddSubjectSuccess(result);
        // The new screen gets only "id" and "index" and no "editType", so it opens in add mode for
        // the same exam with the next question number.
        index++;
        ToastUtil.show("保存成功");
        finish();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("index", index);
        go(AddSubjectActivity.class, bundle);
    }

    @Override
    public void frontUpdateSubjectError(String message) {
        super.frontUpdateSubjectError(message);
        ToastUtil.show("更新失败");
    }

    @Override
    public void frontDeleteSubjectError(String message) {
        super.frontDeleteSubjectError(message);
        ToastUtil.show("删除失败");
    }

    @Override
    public void frontDeleteSubjectSuccess(BaseResult<Boolean> result) {
        super.frontDeleteSubjectSuccess(result);
        // Once the question is deleted, this screen closes.
        ToastUtil.show("删除成功");
        finish();
    }

    @Override
    public void frontUpdateSubjectSuccess(BaseResult<Boolean> result) {
        super.frontUpdateSubjectSuccess(result);
        ToastUtil.show("更新成功");
        finish();
    }
}

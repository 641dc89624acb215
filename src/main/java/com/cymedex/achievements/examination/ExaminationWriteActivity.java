/*
 * Runs a timed exam one question at a time. init reads the ExaminationItem from the intent, sets
 * the countdown minutes and asks apiPresenter.start for the first question; startSuccess shows it
 * and starts a one-second Timer whose ticks reach the handler on the main thread. The next button
 * sends the current answer through saveAndNext, whose success shows the returned question or,
 * after the last one, submits the exam and opens ScoreDisplayActivity. nowIndex and subjectDtoList
 * are the shared state: the previous button walks back through questions already received, and the
 * error callbacks undo the advance of nowIndex.
 */
package com.cymedex.achievements.examination;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.adapter.ExaminationWriteAdapter;
import com.cymedex.achievements.team.bean.DoTitleBean;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.team.bean.SaveAndNext;
import com.cymedex.achievements.team.bean.SubjectDto;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.LoadingDialogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 考试答题页面
 */
public class ExaminationWriteActivity extends BaseActivity {
    public RecyclerView ew_rv;
    public ExaminationWriteAdapter examinationWriteAdapter;
    public ExaminationItem examinationItem;
    public ApiPresenter apiPresenter;
    public DoTitleBean doTitleBean;
    public TextView ew_time,name,syt,jd,xyt;
    public ProgressBar ew_jd;
    public Timer timer;
    public TimerTask timerTask;
    /**
     * nowIndex is the 0-based position in subjectDtoList of the question shown, and it equals
     * getSize() while the last answer is being saved; minute and second hold the remaining time.
     */
    public int nowIndex = 0,minute=0,second=0;
    /**
     * Questions received so far, in order; an entry is added only when saveAndNext returns a
     * question past the end of the list.
     */
    public List<SubjectDto> subjectDtoList = new ArrayList<>();
    public boolean hasAnswer;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each message takes one second off, and at 00:00 the timer is cancelled and nothing
            // else happens. The first tick fires at once, so a 30-minute exam first shows 29:59:
            // minute 30 and second 0 become minute 29 and second 59.
            if(minute == 0){
                if(second==0){
                    if(timer != null){
                        timer.cancel();
                        timer = null;
                    }
                    if(timerTask != null){
                        timerTask=null;
                    }
                }else {
                    second--;
                    if(second>=10)
                        showTime("0"+minute+":"+second);
                    else
                        showTime("0"+minute+":0"+second);
                }
            }else {
                // When a minute is borrowed, second resets to 59, which always has two digits, so
                // only the minute needs padding.
                if(second == 0){
                    second = 59;
                    minute--;
                    if(minute>=10)
                        showTime(minute+":"+second);
                    else
                        showTime("0"+minute+":"+second);
                }else {
                    second--;
                    if(second>=10){
                        if(minute>=10)
                            showTime(minute+":"+second);
                        else
                            showTime("0"+minute+":"+second);
                    }
                    else
                    {
                        if(minute>=10)
                            showTime(minute+":"+"0"+second);
                        else
                            showTime("0"+minute+":"+"0"+second);
                    }
                }
            }
        }
    };


    @Override
    public void init() {
        examinationItem = (ExaminationItem) getIntent().getSerializableExtra("examinationItem");
        // getLength is used as whole minutes; second starts at 0.
        minute=examinationItem.getLength();
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
        back();
        setTitle(examinationItem.getExaminationName());
        name = findViewById(R.id.name);
        syt = findViewById(R.id.syt);
        xyt = findViewById(R.id.xyt);
        jd = findViewById(R.id.jd);
        ew_jd = findViewById(R.id.ew_jd);
        // Only moves back through cached questions and sends nothing; show recomputes hasAnswer
        // from the isSelect flags stored on that SubjectDto.
        syt.setOnClickListener(V->{
            if(nowIndex == 0){
                ToastUtil.show("这已经是第一题了");
            }else {
                nowIndex--;
                show(subjectDtoList.get(nowIndex));
            }
        });
        xyt.setOnClickListener(V->{
            // hasAnswer is true only when the adapter or show reported a selected option.
            if(hasAnswer){
                SaveAndNext saveAndNext= new SaveAndNext();

                saveAndNext.setUserId(SharedPreferencesUtils.getString(getApplicationContext(),"userId"));
                saveAndNext.setExaminationId(examinationItem.getId());
                saveAndNext.setExamRecordId(doTitleBean.getExamRecord().getId());
                saveAndNext.setSubjectId(subjectDtoList.get(nowIndex).getId());
                String answer = "";
                // Joins the names of the selected options with commas and then drops the trailing
                // one: options A and C selected give "A,C," and then "A,C".
                for (int i = 0; i < subjectDtoList.get(nowIndex).getOptions().size(); i++) {
                    if(subjectDtoList.get(nowIndex).getOptions().get(i).isSelect()){
                        answer += subjectDtoList.get(nowIndex).getOptions().get(i).getOptionName()+",";
                    }
                }
                if(answer.substring(answer.length()-1).equals(","))
                    answer = answer.substring(0,answer.length()-1);
                saveAndNext.setAnswer(answer);
                saveAndNext.setType(subjectDtoList.get(nowIndex).getType()+"");
                // nowIndex advances before the request and steps back if it fails. serialNumber is
                // the 1-based number of the next question, or "1" after the last one. With 10
                // questions, answering question 3 sends "4".
                nowIndex++;
                if(nowIndex == examinationItem.getSize()){
                    saveAndNext.setSerialNumber("1");
                }else {
                    saveAndNext.setSerialNumber((nowIndex+1)+"");
                }
                LoadingDialogManager.newInstance().show(ExaminationWriteActivity.this);

                apiPresenter.saveAndNext(saveAndNext);

            }else {
                ToastUtil.show("请选择答案");
            }


        });
        ew_rv = findViewById(R.id.ew_rv);
        ew_time = findViewById(R.id.ew_time);
        ew_rv.setLayoutManager(new LinearLayoutManager(this));
        examinationWriteAdapter = new ExaminationWriteAdapter(this);
        ew_rv.setAdapter(examinationWriteAdapter);
        // The adapter reports whether any option is chosen; the flag gates the next button and
        // picks its drawable.
        examinationWriteAdapter.setRefreshButton((hasAnswer,options)->{
            this.hasAnswer=hasAnswer;
            if(hasAnswer)
                xyt.setBackgroundResource(R.drawable.home_blue_radio);
            else
                xyt.setBackgroundResource(R.drawable.home_blue_radiok);
        });

        // The countdown does not start here but in startSuccess, once the first question has
        // arrived.
        apiPresenter.start(examinationItem.getId());
        LoadingDialogManager.newInstance().show(this);
    }

    @Override
    public int getContentView() {
        return R.layout.ew_activiyt;
    }

    private void show(SubjectDto subjectDto){
        String typeSuffix = "";
        // Type 0 is labelled single choice and type 3 multiple choice; any other type gets no
        // suffix.
        if(subjectDto.getType()==0){
            typeSuffix = "(单选)";
        }else if(subjectDto.getType()==3){
            typeSuffix = "(多选)";
        }
        hasAnswer = false;
        for (int i = 0; i < subjectDto.getOptions().size(); i++) {
            if(subjectDto.getOptions().get(i).isSelect()){
                hasAnswer=true;
                break;
            }
        }

        jd.setText((nowIndex+1)+"/"+examinationItem.getSize());
        // Uses integer division. With 3 questions the step is 33, so the last question shows 99.
        // With more than 100 questions the bar stays at 0, and so it does with a size of 0 (the
        // count had not arrived when the exam was started).
        ew_jd.setProgress(examinationItem.getSize() == 0 ? 0 : (nowIndex+1)*(100/examinationItem.getSize()));
        // Strips paragraph tags from the question text before the type label is added.
        name.setText(subjectDto.getSubjectName().replace("<p>","").replace("</p>","")+typeSuffix);

        examinationWriteAdapter.notifyDataSetChangeds(subjectDto);

        // On the first question, the previous button gets the same drawable as a next button with
        // no answer, though taps still reach its listener and show a toast.
        if(nowIndex == 0){
            syt.setBackgroundResource(R.drawable.home_blue_radiok);
        }else {
            syt.setBackgroundResource(R.drawable.home_blue_radio);
        }



        xyt.setBackgroundResource(hasAnswer ? R.drawable.home_blue_radio : R.drawable.home_blue_radiok);

        // On the last question the button reads as submit answer rather than next question; its
        // listener still calls saveAndNext, and the submit follows in saveAndNextSuccess.
        if((nowIndex+1) == examinationItem.getSize()){
            xyt.setText("提交答案");
        }else {
            xyt.setText("下一题");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Timer.cancel discards the scheduled ticks, so no further ones are run.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(timerTask != null){
            timerTask=null;
        }
        minute = -1;
        second = -1;
        apiPresenter.detachView();
    }

    @Override
    public void startSuccess(BaseResult<DoTitleBean> data) {
        super.startSuccess(data);
        doTitleBean = data.getData();
        // The list starts with the first question at index 0, matching nowIndex 0.
        subjectDtoList.add(doTitleBean.getSubjectDto());
        show(doTitleBean.getSubjectDto());


        // The task runs on the Timer's own thread, so it only posts a message and leaves the
        // countdown and the views to the handler.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        timer = new Timer();
        // With a delay of 0 and a period of 1000 ms, the first tick runs at once and then one
        // follows each second.
        timer.schedule(timerTask,0,1000);
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void startError(String error) {
        super.startError(error);
        ToastUtil.show(error);
        LoadingDialogManager.newInstance().dismiss();
    }

    private void showTime(String time){
        ew_time.setText(time);
    }

    @Override
    public void saveAndNextSuccess(BaseResult<SubjectDto> data) {
        super.saveAndNextSuccess(data);

        LoadingDialogManager.newInstance().dismiss();

        // nowIndex reaches getSize() only when the answer just saved was the last one; submit then
        // sends only the user, exam and record ids.
        if(nowIndex == examinationItem.getSize()){
            SaveAndNext saveAndNext= new SaveAndNext();
            saveAndNext.setUserId(SharedPreferencesUtils.getString(getApplicationContext(),"userId"));
            saveAndNext.setExaminationId(examinationItem.getId());
            saveAndNext.setExamRecordId(doTitleBean.getExamRecord().getId());
            apiPresenter.submit(saveAndNext);
        }else {
            // After going back and answering again, the list already holds the next question, so
            // the cached one with its selections is shown and the returned question is not used.
            // For example, with four questions cached and the second one answered again, nowIndex
            // becomes 2 and the cached third question is shown.
            if(subjectDtoList.size()<nowIndex+1)
                subjectDtoList.add(data.getData());
            show(subjectDtoList.get(nowIndex));
        }
    }

    @Override
    public void saveAndNextError(String error) {
        super.saveAndNextError(error);
        // The question on screen was not saved, so the index goes back to it.
        nowIndex--;
        ToastUtil.show(error);
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void submitSuccess(BaseResult data) {
        super.submitSuccess(data);
        Bundle bundle = new Bundle();
        bundle.putSerializable("examinationItem",examinationItem);
        // Calling finish after opening the score screen keeps back navigation from returning to
        // the exam.
        go(ScoreDisplayActivity.class,bundle);
        LoadingDialogManager.newInstance().dismiss();
        finish();


    }

    @Override
    public void submitError(String error) {
        super.submitError(error);
        // Back to the last question, whose next tap saves and submits again.
        nowIndex--;
        ToastUtil.show(error);
        LoadingDialogManager.newInstance().dismiss();
    }
}

/*
 * Shows one user's exam history and, when a user name is passed in, lets the viewer remove that
 * user from the department. init reads the user, department and name from the intent and sets up
 * the list and presenter. onStart then requests the records, and the presenter answers through the
 * success and error overrides. The loading dialog opens beside each request and closes in every
 * reply handler, and a successful removal closes the screen.
 */
package com.cymedex.achievements.my_exam;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.adapter.ExaminationAdapter;
import com.cymedex.achievements.team.bean.ExaminationBean;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.LoadingDialogManager;
import com.cymedex.achievements.view.TipsView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HisActivity extends BaseActivity {

    public ApiPresenter apiPresenter;
    public RecyclerView his_rv;
    public View tips;


    public List<ExaminationItem> examinationItems = new ArrayList<>();
    /**
     * Ids of exam records already added during the current filtering pass. It is used to skip
     * repeated records, and its size decides whether the empty tip shows.
     */
    public Set<String> emId = new HashSet<>();
    public ExaminationAdapter examinationAdapter;
    public String userId;
    public String departmentId;
    public String userName;

    @Override
    public int getContentView() {
        return R.layout.his_activity;
    }
    /**
     * Logs msg in consecutive pieces of 2001 minus the tag length characters; e.g. tag "His" gives
     * 1998-character pieces, so a 4000-character message is logged as 1998, 1998 and then 4
     * characters.
     */
    public static void i(String tag,String msg){
        int max_str_length = 2001 - tag.length();
        while (msg.length() > max_str_length) {
            Log.i(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        //剩余部分
        Log.i(tag, msg);
    }

    @Override
    public void examRecordListError(String string) {
        super.examRecordListError(string);
        Toast.makeText(this,string,Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    /**
     * Keeps only records whose extra map reports submit status 3, one per exam record id, and
     * shows them; a null or empty reply list instead clears the adapter with null and shows the
     * tips view.
     */
    @Override
    public void examRecordListSuccess(ExaminationBean examinationBean) {
        super.examRecordListSuccess(examinationBean);
        List<ExaminationItem>  list = examinationBean.getList();
        if(list==null||list.size()==0){
            ToastUtil.show("暂无历史记录");
            tips.setVisibility(View.VISIBLE);
            LoadingDialogManager.newInstance().dismiss();
            examinationAdapter.notifyDataSetChangeds(null);
            return;
        }
        // Cleared first so a reply from a later onStart replaces the previous rows rather than
        // adding to them.
        emId.clear();
        examinationItems.clear();
        for (int i = 0 ;i<examinationBean.getList().size();i++){
            ExaminationItem examinationItem = list.get(i);
            if(examinationItem.getExtraMap()!=null){
                if(examinationItem.getExtraMap().getSubmitStatus()==3){
                    // The first item for a record id wins, e.g. ids A, B, A yield two rows.
                    if(!emId.contains(examinationItem.getExtraMap().getExamRecordId())){
                        emId.add(examinationItem.getExtraMap().getExamRecordId());
                        examinationItems.add(examinationItem);
                    }
                }
            }
        }
        for (int i = 0 ;i<examinationItems.size();i++){
            examinationItems.get(i).setId(examinationItems.get(i).getExaminationId());
        }
        // Also reached when the reply had items but none passed the status filter.
        if(emId.size()==0){
            ToastUtil.show("暂无数据");
            tips.setVisibility(View.VISIBLE);
        }else {
            tips.setVisibility(View.GONE);
        }
        examinationAdapter.notifyDataSetChangeds(examinationItems);

        LoadingDialogManager.newInstance().dismiss();
    }

    /**
     * The remove action is offered only when a user name was passed; the title is that name
     * followed by the record label, or the label alone.
     */
    @Override
    public void init() {
        his_rv = findViewById(R.id.his_rv);
        tips = findViewById(R.id.tips);
        apiPresenter = new ApiPresenter();
        departmentId = getIntent().getStringExtra("departmentId");
        userName = getIntent().getStringExtra("userName");
        setTitle((TextUtils.isEmpty(userName)?"":userName) + "考试记录");
        if(!TextUtils.isEmpty(userName)){
            setRightText("移除此人");
            // The confirmation dialog is built on the first tap and reused after. userId is
            // assigned later in this method, but the callback reads it only on a confirmed tap,
            // after init has finished.
            right(() -> {
                if(tipsView==null){
                    tipsView = new TipsView(HisActivity.this, "移除员工", "您确定要移除此人吗?", true, new TipsView.Click() {
                        @Override
                        public void ok() {
                            // The removal request carries the single user id as a JSON array, e.g.
                            // ["u1"] for userId "u1".
                            List<String> userIds = new ArrayList<>();
                            userIds.add(userId);
                            apiPresenter.removedepartmentuser(departmentId,new Gson().toJson(userIds));
                            // Both replies dismiss the loading dialog, so it is shown here.
                            LoadingDialogManager.newInstance().show(HisActivity.this);
                            tipsView.dismissDialog();
                        }

                        @Override
                        public void err() {
                            tipsView.dismissDialog();
                        }
                    });
                }
                tipsView.showDialog();
            });
        }
        back();
        userId = getIntent().getStringExtra("userId");
        apiPresenter.attachView(this);
        examinationAdapter = new ExaminationAdapter(this);
        his_rv.setLayoutManager(new LinearLayoutManager(this));
        his_rv.setAdapter(examinationAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        apiPresenter.detachView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens, so the history reloads each
        // time.
        apiPresenter.examRecordLis(userId, 1, 1000);
        LoadingDialogManager.newInstance().show(this);
    }

    @Override
    public void removedepartmentuserError(String string) {
        super.removedepartmentuserError(string);
        LoadingDialogManager.newInstance().dismiss();
        ToastUtil.show(string);
    }

    public TipsView tipsView;
    @Override
    public void removedepartmentuserSuccess(BaseResult result) {
        super.removedepartmentuserSuccess(result);
        ToastUtil.show("成功");
        LoadingDialogManager.newInstance().dismiss();
        // A successful removal closes this screen after the toast.
        finish();
    }
}

/*
 * Collects a job title, name and phone, plus optional salaries, and sends them through
 * ApiPresenter.inviteuserintodepartment for the department passed in the intent. init reads the
 * "departmentId" and "type" extras before calling getView, because getView uses type to hide the
 * stop-job row and relabel the send button. A tappable image toggles isAdvanceAdminB, which is
 * sent as text. On success the server message is shown and the screen closes; on error only the
 * message is shown.
 */
package com.cymedex.achievements.team;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

/**
 * Invites a user into the department from the "departmentId" extra. The three salary strings stay
 * "0" unless a salary is typed into its field.
 */
public class AddPositionActivity extends BaseActivity {

    public String departmentId, jobTitleString, userNameString, phoneString;
    public String basicSalaryString = "0", eventSalaryString = "0", goalSalaryString = "0", type;

    public TextView jobTitle, userName, phone, basicSalary, eventSalary, goalSalary, stop_job;
    public ImageView rg;
    public TextView right_button;
    public View stop_job_view;

    /**
     * Starts false and flips on each tap of rg, so it is sent as "false" unless rg was tapped an
     * odd number of times.
     */
    public boolean isAdvanceAdminB;

    private void getView() {
        basicSalary = findViewById(R.id.basicSalary);
        eventSalary = findViewById(R.id.eventSalary);
        goalSalary = findViewById(R.id.goalSalary);
        jobTitle = findViewById(R.id.jobTitle);
        userName = findViewById(R.id.userName);
        phone = findViewById(R.id.phone);
        stop_job = findViewById(R.id.stop_job);
        stop_job_view = findViewById(R.id.stop_job_view);
        right_button = findViewById(R.id.right_button);
        // The setbrl row is shown only when appType is 1 and the stored userRoleStatus is 1; a
        // missing key also counts as 1 here.
        if (MyApplication.appType == 1 && SharedPreferencesUtils.getInt(getApplicationContext(), "userRoleStatus", 1) == 1) {
            findViewById(R.id.setbrl).setVisibility(View.VISIBLE);
        }
        // type must be non-null, since equals is called on it; init sets it from the extras before
        // getView runs.
        if(this.type.equals("0")){
            stop_job.setVisibility(View.GONE);
            stop_job_view.setVisibility(View.GONE);
            right_button.setText("发送邀请链接");
        }

        this.rg = findViewById(R.id.rg);
        this.rg.setOnClickListener(view -> {
            isAdvanceAdminB = !isAdvanceAdminB;
            if (isAdvanceAdminB)
                this.rg.setImageResource(R.drawable.select_shi);
            else
                this.rg.setImageResource(R.drawable.select_kuang);
        });
        right_button.setOnClickListener(view -> {
            // All fields are read at tap time, so the values sent are whatever the user has typed
            // when pressing the button.
            jobTitleString = jobTitle.getText().toString().trim();
            userNameString = userName.getText().toString().trim();
            phoneString = phone.getText().toString().trim();
            // Salaries typed into the shown fields are sent; an empty field keeps "0".
            if (!TextUtils.isEmpty(basicSalary.getText().toString().trim()))
                basicSalaryString = basicSalary.getText().toString().trim();
            if (!TextUtils.isEmpty(eventSalary.getText().toString().trim()))
                eventSalaryString = eventSalary.getText().toString().trim();
            if (!TextUtils.isEmpty(goalSalary.getText().toString().trim()))
                goalSalaryString = goalSalary.getText().toString().trim();

            // Checks run in the order title, name, phone; the first empty one shows its toast and
            // returns, so no request is sent.
            if (TextUtils.isEmpty(jobTitleString)) {
                Toast.makeText(this, "职位名称", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(userNameString)) {
                Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(phoneString)) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The admin flag becomes the string "true" or "false" by concatenation, and the last
            // argument is always an empty string.
            apiPresenter.inviteuserintodepartment(departmentId,
                    phoneString,
                    "" + isAdvanceAdminB,
                    jobTitleString,
                    userNameString,
                    basicSalaryString,
                    eventSalaryString,
                    goalSalaryString,
                    "");
        });
    }


    public ApiPresenter apiPresenter;

    @Override
    public int getContentView() {
        return R.layout.addp_activity;
    }

    @Override
    public void init() {
        setTitle("新建职位");

        // getExtras() must be non-null, so the caller has to supply both the department id and the
        // type extra.
        departmentId = getIntent().getExtras().getString("departmentId");
        type = getIntent().getExtras().getString("type");
        getView();
        back();
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
    }

    @Override
    public void inviteuserintodepartmentError(String error) {
        super.inviteuserintodepartmentError(error);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void inviteuserintodepartmentSuccess(BaseResult baseResult) {
        super.inviteuserintodepartmentSuccess(baseResult);
        Toast.makeText(this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching in onDestroy keeps late invite results from reaching a destroyed activity.
        apiPresenter.detachView();
    }
}

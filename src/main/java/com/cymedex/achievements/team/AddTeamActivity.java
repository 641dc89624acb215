/*
 * Renames the department passed as the serialized "department" extra. The title shows its current
 * name, and the send button submits the trimmed text with the department id through
 * modifydepartmentname. On success the server message is shown and the screen closes; errors are
 * only shown.
 */
package com.cymedex.achievements.team;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.DepartmentBean;

public class AddTeamActivity extends BaseActivity {

    public String adminString, jobTitleString;

    public TextView jobTitle, select_adminbr;
    public TextView right_button;
    public DepartmentBean departmentBean;


    public ApiPresenter apiPresenter;

    @Override
    public int getContentView() {
        return R.layout.addt_activity;
    }

    @Override
    public void init() {
        // The extras and the "department" entry must both be present, because departmentBean is
        // dereferenced at once for the title.
        departmentBean = (DepartmentBean) getIntent().getExtras().getSerializable("department");

        setTitle(departmentBean.getDeptName());
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);

        // The admin-selection row stays visible only when the department's user list is null or
        // empty; one or more users hides it.
        if (departmentBean.getPerformanceUserInfoDtoList() != null && departmentBean.getPerformanceUserInfoDtoList().size() != 0)
            findViewById(R.id.select_adminb).setVisibility(View.GONE);
        jobTitle = findViewById(R.id.jobTitle);
        select_adminbr = findViewById(R.id.select_adminbr);
        right_button = findViewById(R.id.right_button);


        select_adminbr.setOnClickListener(view -> {
            Toast.makeText(this, "!!!", Toast.LENGTH_SHORT).show();
        });
        right_button.setOnClickListener(view -> {
            jobTitleString = jobTitle.getText().toString().trim();
            adminString = select_adminbr.getText().toString().trim();

            // An empty name shows a toast and returns early, so modifydepartmentname is called
            // only with non-blank text.
            if (TextUtils.isEmpty(jobTitleString)) {
                Toast.makeText(this, "请输入部门名称", Toast.LENGTH_SHORT).show();
                return;
            }
            apiPresenter.modifydepartmentname(jobTitleString, departmentBean.getId());
        });
    }


    @Override
    public void modifydepartmentnameError(String error) {
        super.modifydepartmentnameError(error);
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void modifydepartmentnameSuccess(BaseResult baseResult) {
        super.modifydepartmentnameSuccess(baseResult);
        Toast.makeText(this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here stops rename callbacks from reaching the activity after it is destroyed.
        apiPresenter.detachView();
    }
}

/*
 * Lets a newly logged-in user pick a role. The user button records the current userId as
 * userTypeId and opens the main screen chosen by MyApplication.appType; the other button opens
 * AddOrganizationTipsActivity.
 */
package com.cymedex.achievements.login;

import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.AddOrganizationTipsActivity;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

public class ChoiceRoleActivity extends BaseActivity {


    @Override
    public int getContentView() {
        return R.layout.cr_activity;
    }

    @Override
    public void init() {

        findViewById(R.id.user).setOnClickListener(v -> {
            // LoginActivity compares userTypeId with the logged-in userId when the role status is
            // 0; a match sends the user straight to ExamMainActivity instead of back here.
            SharedPreferencesUtils.put(getApplication(), "userTypeId", SharedPreferencesUtils.getString(getApplicationContext(), "userId"));
            if (MyApplication.appType == 0) {
                go1(ExamMainActivity.class);
            } else {
                go1(AsMainActivity.class);
            }
        });
        findViewById(R.id.ci).setOnClickListener(v -> {
            go(AddOrganizationTipsActivity.class);
        });


    }
}

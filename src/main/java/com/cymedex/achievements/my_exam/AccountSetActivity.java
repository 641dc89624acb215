/*
 * Activity that only sets account_activity as its layout; init sets up nothing else.
 */
package com.cymedex.achievements.my_exam;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;

public class AccountSetActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.account_activity;
    }

    @Override
    public void init() {

    }
}

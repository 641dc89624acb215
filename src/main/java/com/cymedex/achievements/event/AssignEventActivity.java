/*
 * Shows the assignevent_activity layout and sets nothing else up, since init is empty.
 */
package com.cymedex.achievements.event;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;

public class AssignEventActivity extends BaseActivity {
    @Override
    public int getContentView() {
        return R.layout.assignevent_activity;
    }

    @Override
    public void init() {

    }
}

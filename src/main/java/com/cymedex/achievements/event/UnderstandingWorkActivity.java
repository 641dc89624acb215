/*
 * Screen that only supplies its layout resource to BaseActivity; init adds no behaviour.
 */
package com.cymedex.achievements.event;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;

public class UnderstandingWorkActivity extends BaseActivity {
    @Override
    public int getContentView() {
        return R.layout.udw_activity;
    }

    @Override
    public void init() {

    }
}

/*
 * Supplies the ssvt_activity layout to the base activity; init adds nothing further.
 */
package com.cymedex.achievements.event;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;

public class SetSalesVolumeTipsActivity extends BaseActivity {
    @Override
    public int getContentView() {
        return R.layout.ssvt_activity;
    }

    @Override
    public void init() {

    }
}

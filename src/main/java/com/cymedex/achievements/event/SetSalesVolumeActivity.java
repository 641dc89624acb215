/*
 * Supplies the ssv_activity layout to the base activity, and init clears the title to an empty
 * string.
 */
package com.cymedex.achievements.event;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;

public class SetSalesVolumeActivity extends BaseActivity {
    @Override
    public int getContentView() {
        return R.layout.ssv_activity;
    }

    @Override
    public void init() {
        setTitle("");
    }
}

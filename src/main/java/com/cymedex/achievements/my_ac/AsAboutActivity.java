/*
 * Shows a fixed about page: a back button, a title, and the version name read from the installed
 * package.
 */
package com.cymedex.achievements.my_ac;

import android.widget.TextView;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.utils.AppVersionUtil;

/**
 * About: the app's name and version.
 */
public class AsAboutActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.about_activity;
    }

    @Override
    public void init() {
        // The title and back button come from BaseActivity, which owns the toolbar.
        setTitle("关于我们");
        back();
        ((TextView) findViewById(R.id.version)).setText("版本 " + AppVersionUtil.getAppVersionName(this));
    }
}

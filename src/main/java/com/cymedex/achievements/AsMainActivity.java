package com.cymedex.achievements;

/**
 * The performance product's main screen, the host of its tabs.
 */
public class AsMainActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.as_main_activity;
    }
}

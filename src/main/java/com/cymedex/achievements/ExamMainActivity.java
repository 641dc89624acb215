package com.cymedex.achievements;

/**
 * The exam product's main screen, the host of its tabs.
 */
public class ExamMainActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.exam_main_activity;
    }
}

/*
 * Attaches an ApiPresenter to the activity and finds a RecyclerView in ta_activity, but gives it
 * no adapter.
 */
package com.cymedex.achievements;

import androidx.recyclerview.widget.RecyclerView;

public class testActivity extends BaseActivity {

    public ApiPresenter presenter;
    public RecyclerView gv;

    @Override
    public void init() {
        presenter = new ApiPresenter();
        presenter.attachView(this);
        gv = findViewById(R.id.gv);
    }

    @Override
    public int getContentView() {
        return R.layout.ta_activity;
    }


}

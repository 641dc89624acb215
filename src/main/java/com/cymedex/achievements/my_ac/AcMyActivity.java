package com.cymedex.achievements.my_ac;

import android.os.Bundle;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;

/**
 * A student's performance page, opened from that student's board: As_MyFragment in supervise mode
 * for the extra userId.
 */
public class AcMyActivity extends BaseActivity {

    @Override
    public int getContentView() {
        return R.layout.acmy_activity;
    }

    @Override
    public void init() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("supervise", true);
        bundle.putString("userId", getIntent().getStringExtra("userId"));
        As_MyFragment fragment = new As_MyFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.main_fl, fragment).commit();
    }
}

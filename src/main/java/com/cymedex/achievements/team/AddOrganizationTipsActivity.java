/*
 * Shows a tips screen whose one tappable view, addo, opens EditTeamNameActivity, where an
 * organization name is typed and the organization is created.
 */
package com.cymedex.achievements.team;

import android.view.View;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;

public class AddOrganizationTipsActivity extends BaseActivity {
    public View addo;

    @Override
    public int getContentView() {
        return R.layout.aot_activity;
    }

    @Override
    public void init() {
        addo = findViewById(R.id.addo);

        addo.setOnClickListener(v -> {
            go(EditTeamNameActivity.class);
        });
    }
}

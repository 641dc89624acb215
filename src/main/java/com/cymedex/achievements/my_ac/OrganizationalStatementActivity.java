/*
 * Screen for the organisational performance report: init sets the title and back handling, then
 * fills a vertical RecyclerView with an OrganizationalStatementAdapter.
 */
package com.cymedex.achievements.my_ac;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.my_ac.adpter.OrganizationalStatementAdapter;

public class OrganizationalStatementActivity extends BaseActivity {

    public RecyclerView os_rv;
    @Override
    public int getContentView() {
        return R.layout.os_activity;
    }

    @Override
    public void init() {
        setTitle("组织绩效报表");
        back();
        os_rv = findViewById(R.id.os_rv);
        os_rv.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Only the activity is passed to the adapter, so whatever rows it shows come from the
        // adapter itself.
        os_rv.setAdapter(new OrganizationalStatementAdapter(OrganizationalStatementActivity.this));
    }
}

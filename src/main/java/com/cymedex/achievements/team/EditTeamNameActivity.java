/*
 * Creates an organization from a typed name. A text watcher keeps the trimmed text in typedName
 * and enables the button only while it is non-empty; the button calls createorganization under a
 * loading dialog. On success the returned tenant code is stored under "Tenant-Code",
 * userRoleStatus is set to 1, and EditDepartmentNameActivity opens. On failure the dialog closes
 * and a fixed message is shown.
 */
package com.cymedex.achievements.team;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.CreateTeam;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.view.LoadingDialogManager;

public class EditTeamNameActivity extends BaseActivity {

    public EditText et_et;
    public TextView et_button;
    /**
     * Mirrors the button's enabled state: true only while the trimmed text is non-empty.
     */
    public boolean nameEntered;
    public String typedName;

    public ApiPresenter apiPresenter;

    @Override
    public int getContentView() {
        return R.layout.et_activity;
    }

    @Override
    public void init() {

        et_et = findViewById(R.id.et_et);
        et_button = findViewById(R.id.et_button);

        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);

        // Sends the trimmed name held in typedName. The loading dialog is dismissed by both result
        // callbacks.
        et_button.setOnClickListener(view -> {
            apiPresenter.createorganization(typedName);
            LoadingDialogManager.newInstance().show(this);
        });

        et_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updated on each edit, so a click always sends the latest trimmed text. Text made
                // only of whitespace counts as empty and disables the button.
                typedName = s.toString().trim();
                if (TextUtils.isEmpty(typedName)) {
                    nameEntered = false;
                    et_button.setEnabled(false);
                    et_button.setBackgroundResource(R.drawable.white_radio2);
                } else {
                    nameEntered = true;
                    et_button.setEnabled(true);
                    et_button.setBackgroundResource(R.drawable.blue_radio1);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
    }


    @Override
    public void createorganizationError(String error) {
        super.createorganizationError(error);
        // The server's error text is not shown; the user always sees the same fixed failure
        // message.
        Toast.makeText(this, "创建组织失败", Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void createorganizationSuccess(BaseResult<CreateTeam> t) {
        super.createorganizationSuccess(t);
        LoadingDialogManager.newInstance().dismiss();

        // t.getData() must be non-null here. Storing role 1 is what makes TeamFragment show the
        // organization-creator header, and it is also checked by AddPositionActivity for its
        // setbrl row.
        SharedPreferencesUtils.put(getApplicationContext(), "Tenant-Code", t.getData().getTenantCode());
        SharedPreferencesUtils.put(getApplicationContext(), "userRoleStatus", 1);

        go(EditDepartmentNameActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching here keeps organization results from arriving after the activity is gone.
        apiPresenter.detachView();
    }
}

/*
 * Creates a department from a name typed into et_et. A text watcher keeps the trimmed text in
 * typedName and enables the button only while that text is non-empty. The button sends typedName
 * through createdepartment and shows a loading dialog. Success closes the dialog and opens
 * ExamMainActivity with go1; failure closes the dialog and toasts the error.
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
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.view.LoadingDialogManager;

public class EditDepartmentNameActivity extends BaseActivity {

    public TextView et_button;
    public String typedName;
    /**
     * Tracks the same condition as the button's enabled state: true exactly when the trimmed text
     * is non-empty.
     */
    public boolean nameEntered;

    public ApiPresenter apiPresenter;
    public EditText et_et;

    @Override
    public void createdepartmentError(String error) {
        super.createdepartmentError(error);
        LoadingDialogManager.newInstance().dismiss();
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void createdepartmentSuccess() {
        super.createdepartmentSuccess();
        LoadingDialogManager.newInstance().dismiss();
        // go1 is used here rather than go, and it leads to ExamMainActivity once the department
        // exists.
        go1(ExamMainActivity.class);
    }

    @Override
    public int getContentView() {
        return R.layout.ed_activity;
    }

    @Override
    public void init() {
        et_et = findViewById(R.id.et_et);
        et_button = findViewById(R.id.et_button);

        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);

        // typedName holds the last trimmed text from the watcher. The dialog is shown after the request
        // is issued, and both callbacks dismiss it.
        et_button.setOnClickListener(view -> {
            apiPresenter.createdepartment(typedName);
            LoadingDialogManager.newInstance().show(this);
        });

        et_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so typedName always matches the current trimmed text. For
                // example "  Sales " is stored as "Sales", and input made only of spaces becomes
                // empty and disables the button with the white background.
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
    public void onDestroy() {
        super.onDestroy();
        // Detaching here stops department-creation callbacks from touching this destroyed
        // activity.
        apiPresenter.detachView();
    }
}

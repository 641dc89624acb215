/*
 * Splash screen that greets the user and, two seconds after each onStart, routes onward. The
 * greeting adds the stored userName only when the login flag is set. On the timer tick, if the
 * clause flag is already stored, it calls to() at once. Otherwise it shows a ClauseView and routes
 * only after the dialog's ok button stores the flag. to() opens the main screen chosen by
 * MyApplication.appType for a logged-in user and LoginActivity otherwise.
 */
package com.cymedex.achievements.login;

import android.view.WindowManager;
import android.widget.TextView;

import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.utils.RxTimer;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.view.ClauseView;

public class FirshActivity extends BaseActivity {

    public TextView name;
    public TextView h1;
    public RxTimer rxTimer;

    @Override
    public int getContentView() {
        return R.layout.firsh_activity;
    }

    @Override
    public void init() {

        // Hides the status bar while the splash is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        name = findViewById(R.id.name);
        h1 = findViewById(R.id.h1);
        findViewById(R.id.to).setOnClickListener(v -> {
        });
        if (MyApplication.appType == 0) {
            name.setText("考试系统");
        }

        // Any exception while reading the stored values falls back to the plain "HELLO" greeting.
        try {
            if (SharedPreferencesUtils.getBoolean(getApplicationContext(), "login", false)) {
                h1.setText("HELLO  " + SharedPreferencesUtils.getString(getApplicationContext(), "userName"));
            } else {
                h1.setText("HELLO");
            }
        } catch (Exception e) {
            e.printStackTrace();
            h1.setText("HELLO");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new timer is made on every onStart. Because onStop cancels it, leaving within two
        // seconds skips routing, and returning starts a new two-second wait.
        rxTimer = new RxTimer();
        // Routing waits two seconds. The timer is cancelled on its first tick or in onStop, so it
        // fires at most once per onStart.
        rxTimer.timer(2000L, number -> {
            rxTimer.cancel();
            if (SharedPreferencesUtils.getBoolean(this, "clause", false)) {
                to();
            } else {
                ClauseView clauseView = new ClauseView(this, this);
                clauseView.showDialog();
                // Until the clause flag is stored, this button is the only way past the splash;
                // the stored flag makes later launches skip the dialog.
                clauseView.okTv.setOnClickListener(v1 -> {
                    SharedPreferencesUtils.put(this, "clause", true);
                    clauseView.dismissDialog();
                    to();
                });
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        rxTimer.cancel();
    }

    private void to() {
        // Reads the same login flag that LoginActivity sets after loading the user's basic info.
        if (SharedPreferencesUtils.getBoolean(getApplicationContext(), "login", false)) {
            if (MyApplication.appType == 0) {
                go1(ExamMainActivity.class);
            } else {
                go1(AsMainActivity.class);
            }
        } else {
            go1(LoginActivity.class);
        }
    }

}

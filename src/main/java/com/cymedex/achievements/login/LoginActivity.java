/*
 * Phone-number login by SMS code, driven by a chain of presenter callbacks. Asking for a code
 * calls tenantInfo, whose success stores the Tenant-Code and then calls sendSms. Logging in calls
 * mobiletoken; its success stores the tokens and calls getuserbasicinfo, whose success stores the
 * profile fields and login flag and routes by MyApplication.appType and role. A loading dialog is
 * shown when each chain starts and is dismissed by its error callbacks or its last success. phoneS
 * is captured only when a code is requested, and it is the number used at login.
 */
package com.cymedex.achievements.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.agentweb.AgentWebH5Activity;
import com.cymedex.achievements.login.bean.GetToken;
import com.cymedex.achievements.login.bean.TenantInfo;
import com.cymedex.achievements.login.bean.UserBasicInfo;
import com.cymedex.achievements.utils.RxTimer;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.view.LoadingDialogManager;

public class LoginActivity extends BaseActivity {
    public ApiPresenter presenter;

    public TextView name;

    public TextView getyzm;
    public EditText phone;
    public EditText code;
    public String phoneS;
    public String codeS;

    /**
     * Counts down from 60 to 1 during the resend wait and is put back to 60 when it reaches 0.
     */
    public int secondsLeft = 60;
    public RxTimer rxTimer;
    public TextView login_to;
    // Whether the phone field is non-empty
    public boolean phoneFilled;
    // Whether the code field is non-empty
    public boolean codeFilled;

    @Override
    public int getContentView() {
        // appType 1 uses the aclogin layout; every other value uses the login layout.
        if (MyApplication.appType == 1) {
            return R.layout.aclogin_activity;
        } else {
            return R.layout.login_activity;
        }
    }

    private void getView() {
        getyzm = findViewById(R.id.getyzm);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);

        findViewById(R.id.l1).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", "用户协议");
            bundle.putString("url", "http://web.example/yhxy_xz.html");
            go(AgentWebH5Activity.class, bundle);
        });
        findViewById(R.id.l2).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("title", "隐私政策");
            bundle.putString("url", "http://web.example/qxz_android_yszc.htm");
            go(AgentWebH5Activity.class, bundle);
        });

        // Each edit updates codeFilled and then calls setBottom, so the login button follows the
        // field as the user types. Only emptiness is checked, not length or format.
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(charSequence.toString())) {
                    codeFilled = false;
                } else {
                    codeFilled = true;
                }
                setBottom();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(charSequence.toString())) {
                    phoneFilled = false;
                } else {
                    phoneFilled = true;
                }
                setBottom();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The login button is enabled only while both fields hold text. The text watchers keep
     * phoneFilled and codeFilled up to date.
     */
    private void setBottom() {
        if (phoneFilled && codeFilled) {
            login_to.setEnabled(true);
        } else {
            login_to.setEnabled(false);
        }
    }


    @Override
    @SuppressLint("CheckResult")
    public void init() {
        name = findViewById(R.id.name);
        if (MyApplication.appType == 0) {
            name.setText("考试系统");
        }else{
            name.setText("行者");
        }
        presenter = new ApiPresenter();
        presenter.attachView(this);
        getView();
        getyzm.setOnClickListener(v -> {
            // Captured only here, and the login click reuses it. Editing the phone field after
            // asking for a code does not change the number used to log in, and phoneS is null if
            // no code was requested.
            phoneS = phone.getText().toString();
            if (TextUtils.isEmpty(phoneS)) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            } else {
                presenter.tenantInfo(phoneS);
                LoadingDialogManager.newInstance().show(this);
                // The button is disabled while counting, so a new click comes only after the
                // countdown has reset secondsLeft to 60. The existing timer is cancelled and
                // reused rather than recreated.
                if (rxTimer != null) {
                    rxTimer.cancel();
                }
                if (rxTimer == null) {
                    rxTimer = new RxTimer();
                }
                getyzm.setEnabled(false);
                // For example, the label reads "60s后获取" right away and "59s后获取" after the first
                // tick.
                getyzm.setText(secondsLeft + "s后获取");
                // This ticks once per second from 60. After 60 ticks secondsLeft hits 0, the button
                // reads "获取" again and secondsLeft returns to 60. The countdown starts whether or not
                // the request later succeeds.
                rxTimer.interval(1000L, number -> {
                    secondsLeft--;
                    if (secondsLeft == 0) {
                        secondsLeft = 60;
                        getyzm.setText("获取");
                        getyzm.setEnabled(true);
                        rxTimer.cancel();
                    } else {
                        getyzm.setText(secondsLeft + "s后获取");
                    }
                });
            }
        });

        login_to = findViewById(R.id.login_to);
        // Both flags start false, so the button stays disabled until the watchers have seen text
        // in both fields.
        login_to.setEnabled(false);
        setBottom();
        login_to.setOnClickListener(v -> {
            codeS = code.getText().toString();
            // The loading dialog shown next stays up through mobiletoken and getuserbasicinfo.
            // Either error callback closes it, as does getuserbasicinfoSuccess.
            presenter.mobiletoken(phoneS, codeS);
            LoadingDialogManager.newInstance().show(this);
        });

    }

    @Override
    public void sendSmsSuccess(BaseResult baseResult) {
        super.sendSmsSuccess(baseResult);
        // For this fixed number the returned message is filled in as the code
        try {
            if (phoneS.equals("13800000000")) {
                code.setText(baseResult.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Toast.makeText(this, "验证码获取成功！", Toast.LENGTH_SHORT).show();
        // Closes the dialog opened by the code button, which stayed up through both tenantInfo and
        // sendSms.
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void sendSmsError(String msg) {
        super.sendSmsError(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void tenantInfoSuccess(BaseResult<TenantInfo> tenantInfoBaseResult) {
        super.tenantInfoSuccess(tenantInfoBaseResult);
        // The Tenant-Code is stored before sendSms is requested; if tenantInfo fails, no SMS is
        // sent and tenantInfoError closes the dialog.
        SharedPreferencesUtils.put(getApplicationContext(), "Tenant-Code", tenantInfoBaseResult.getData().getTenantCode());
        presenter.sendSms(phoneS);
        SharedPreferencesUtils.put(getApplication(), "phone", phoneS);

    }

    @Override
    public void tenantInfoError(String msg) {
        super.tenantInfoError(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void mobiletokenError(String msg) {
        super.mobiletokenError(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void mobiletokenSuccess(GetToken getToken) {
        super.mobiletokenSuccess(getToken);
        // The access token is stored with a "Bearer " prefix, and tokentime records the save time
        // in epoch milliseconds. The dialog stays open because getuserbasicinfo continues the
        // chain.
        SharedPreferencesUtils.put(this.getApplicationContext(), "access_token", "Bearer " + getToken.getAccess_token());
        SharedPreferencesUtils.put(this.getApplicationContext(), "refresh_token", getToken.getRefresh_token());
        SharedPreferencesUtils.put(this.getApplicationContext(), "tokentime", System.currentTimeMillis());

        presenter.getuserbasicinfo();
    }

    @Override
    public void getuserbasicinfoSuccess(BaseResult<UserBasicInfo> userBasicInfoBaseResult) {
        super.getuserbasicinfoSuccess(userBasicInfoBaseResult);
        LoadingDialogManager.newInstance().dismiss();
        String umeng_deviceToken = SharedPreferencesUtils.getString(this.getApplicationContext(), "umeng_deviceToken");
        // The push token is sent only when one has been stored under umeng_deviceToken.
        if (!TextUtils.isEmpty(umeng_deviceToken)) {
            presenter.replacePushInfo(umeng_deviceToken);
        }

        SharedPreferencesUtils.put(getApplication(), "userId", userBasicInfoBaseResult.getData().getUserId());
        SharedPreferencesUtils.put(getApplication(), "avatarId", userBasicInfoBaseResult.getData().getAvatarId());
        SharedPreferencesUtils.put(getApplication(), "userName", userBasicInfoBaseResult.getData().getUserName());
        SharedPreferencesUtils.put(getApplication(), "jobTitle", userBasicInfoBaseResult.getData().getJobTitle());
        SharedPreferencesUtils.put(getApplication(), "organizationName", userBasicInfoBaseResult.getData().getOrganizationName());
        SharedPreferencesUtils.put(getApplication(), "departmentName", userBasicInfoBaseResult.getData().getDepartmentName());
        SharedPreferencesUtils.put(getApplication(), "organizationId", userBasicInfoBaseResult.getData().getOrganizationId());
        SharedPreferencesUtils.put(getApplication(), "departmentId", userBasicInfoBaseResult.getData().getDepartmentId());
        SharedPreferencesUtils.put(getApplication(), "userDesc", userBasicInfoBaseResult.getData().getUserDesc());
        // FirshActivity reads this flag to greet the user by name and to skip this screen on later
        // launches.
        SharedPreferencesUtils.put(this.getApplicationContext(), "login", true);

        // appType 1 always stores role status 3. nowUserSetUserDefMessage remembers the last user
        // id seen here. The profile screen opens only when the user differs from that id (or none
        // is stored) and the server's userName is empty. Example: user A with no name logs in
        // first, so A is stored and AsSetUserDefMessageNewActivity opens. A's next login matches
        // and goes straight to AsMainActivity, even if the name is still empty.
        if (MyApplication.appType == 1) {
            SharedPreferencesUtils.put(getApplication(), "userRoleStatus", 3);
            String userId = SharedPreferencesUtils.getString(this.getApplicationContext(), "nowUserSetUserDefMessage");
            if (TextUtils.isEmpty(userId)) {
                SharedPreferencesUtils.put(this.getApplicationContext(), "nowUserSetUserDefMessage", userBasicInfoBaseResult.getData().getUserId());
                if (TextUtils.isEmpty(userBasicInfoBaseResult.getData().getUserName())) {
                    go(AsSetUserDefMessageNewActivity.class);
                } else {
                    go1(AsMainActivity.class);
                }
            } else {
                if (userBasicInfoBaseResult.getData().getUserId().equals(userId)) {
                    go1(AsMainActivity.class);
                } else {
                    SharedPreferencesUtils.put(this.getApplicationContext(), "nowUserSetUserDefMessage", userBasicInfoBaseResult.getData().getUserId());
                    if (TextUtils.isEmpty(userBasicInfoBaseResult.getData().getUserName())) {
                        go(AsSetUserDefMessageNewActivity.class);
                    } else {
                        go1(AsMainActivity.class);
                    }
                }
            }
        } else {
            // Other app types store the server's role status and branch on it. Status 0 opens
            // ChoiceRoleActivity unless userTypeId already equals this user's id, as stored by
            // ChoiceRoleActivity's user button. Statuses 1 to 3 go to ExamMainActivity.
            SharedPreferencesUtils.put(getApplication(), "userRoleStatus", userBasicInfoBaseResult.getData().getUserRoleStatus());
            switch (userBasicInfoBaseResult.getData().getUserRoleStatus()) {
                case 0:
                    String userTypeId = SharedPreferencesUtils.getString(this.getApplicationContext(), "userTypeId");
                    // Example: a user who earlier chose the user role on this device has
                    // userTypeId equal to their userId, so ExamMainActivity opens. A different
                    // user on the same device sees ChoiceRoleActivity.
                    if (TextUtils.isEmpty(userTypeId) || !userTypeId.equals(userBasicInfoBaseResult.getData().getUserId())) {
                        go(ChoiceRoleActivity.class);
                    } else {
                        go1(ExamMainActivity.class);
                    }
                    break;
                case 1:
                case 2:
                case 3:
                    go1(ExamMainActivity.class);
                    break;
                // Any other status is stored but opens no screen, so the user stays here with the
                // dialog already closed.
                default:
                    break;
            }
        }

    }

    @Override
    public void getuserbasicinfoError(String msg) {
        super.getuserbasicinfoError(msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter results from reaching this destroyed activity, and cancelling
        // the timer stops countdown ticks from touching its views.
        presenter.detachView();
        if (rxTimer != null) {
            rxTimer.cancel();
            rxTimer = null;
        }
    }
}

/*
 * Checks the login flow against the stub server. It covers the SMS code request and its countdown,
 * a wrong code, and a successful login with the tokens and profile it saves. It also covers
 * routing by role and by app type, and the agreement link. Values the app saves are read back with
 * SharedPreferencesUtils on the application context held in app, and expected server values come
 * from server.smsCode and server.store().
 */
package com.cymedex.achievements.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.agentweb.AgentWebH5Activity;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void codeRequestAndLoginStoreTokenAndProfile() {
        LoginActivity login = loginScreen();
        login.getyzm.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Login stays disabled until a code has been entered.
        assertFalse(login.login_to.isEnabled());

        // The test number gets its code back in the answer, filled in for the user.
        login.phone.setText("13800000000");
        login.getyzm.performClick();
        // The countdown starts at 60 s as soon as the request is sent.
        assertEquals("60s后获取", login.getyzm.getText().toString());
        waitUntil(() -> login.code.getText().length() > 0);
        // The reply carries the code, which the screen fills in; it must match what the server
        // issued for that number.
        assertEquals(server.smsCode("13800000000"), login.code.getText().toString());
        assertEquals("T1001", SharedPreferencesUtils.getString(app, "Tenant-Code"));
        // Advancing the main looper by one second ticks the countdown to 59, and the button stays
        // disabled while the countdown runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s后获取", login.getyzm.getText().toString());
        assertFalse(login.getyzm.isEnabled());

        login.code.setText("000000");
        login.login_to.performClick();
        // A wrong code shows the server's status joined to its message, as 400 followed by the
        // text.
        waitUntil(() -> "400验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        login.code.setText(server.smsCode("13800000000"));
        assertTrue(login.login_to.isEnabled());
        login.login_to.performClick();
        next(ExamMainActivity.class);
        // The access token is stored with its Bearer prefix.
        assertTrue(SharedPreferencesUtils.getString(app, "access_token").startsWith("Bearer "));
        // The refresh token stored is the one the server issued for renewing the session.
        assertTrue(server.store().refreshTokens.containsKey(SharedPreferencesUtils.getString(app, "refresh_token")));
        assertEquals("u1", SharedPreferencesUtils.getString(app, "userId"));
        assertEquals("张明", SharedPreferencesUtils.getString(app, "userName"));
        assertEquals(3, SharedPreferencesUtils.getInt(app, "userRoleStatus", 0));
        assertTrue(SharedPreferencesUtils.getBoolean(app, "login", false));
    }

    @Test
    public void unknownPhoneShowsServerMessage() {
        LoginActivity login = loginScreen();
        login.phone.setText("13900000000");
        login.getyzm.performClick();
        waitUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void examUserWithoutRoleChoosesOne() {
        logIn(loginScreen(), "13800000002");
        // An exam-app user with no role yet is sent to role selection.
        next(ChoiceRoleActivity.class);
    }

    @Test
    public void performanceAccountsRouteByName() {
        // appType 1 switches to the performance variant, whose login screen shows a different app
        // name.
        MyApplication.appType = 1;
        LoginActivity login = loginScreen();
        assertEquals("行者", login.name.getText().toString());
        logIn(login, "13800000003");
        // This account has no name yet, so it goes to profile setup first.
        next(AsSetUserDefMessageNewActivity.class);
        assertEquals(3, SharedPreferencesUtils.getInt(app, "userRoleStatus", 0));

        // Another account, after a logout, with its name set.
        SharedPreferencesUtils.put(app, "login", false);
        logIn(loginScreen(), "13800000000");
        next(AsMainActivity.class);
    }

    @Test
    public void agreementLinksOpenTheWebPage() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.l2).performClick();
        // The privacy link starts an intent that carries the page title. That intent is then used
        // to build the web screen, so the test can check which page it loads.
        Intent intent = nextIntent();
        assertEquals("隐私政策", intent.getStringExtra("title"));
        AgentWebH5Activity web = Robolectric.buildActivity(AgentWebH5Activity.class, intent).setup().get();
        WebView webView = web.agentWeb.getWebCreator().getWebView();
        assertEquals("http://web.example/qxz_android_yszc.htm", shadowOf(webView).getLastLoadedUrl());
    }
}

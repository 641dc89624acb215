/*
 * Drives the splash screen FirshActivity on the main looper's clock. The screen greets the saved
 * user name, waits two seconds, and then either shows the terms dialog on first run or routes
 * onward. Accepting the terms stores the clause flag and leads to login. With the clause and login
 * flags already set, it goes straight to the main screen. Leaving and returning within the delay
 * must still start only one screen.
 */
package com.cymedex.achievements.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.agentweb.AgentWebH5Activity;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class SplashTest extends AppTestBase {

    @Test
    public void firstRunShowsTermsThenLogin() {
        FirshActivity splash = Robolectric.buildActivity(FirshActivity.class).setup().get();
        assertEquals("HELLO", ((TextView) splash.findViewById(R.id.h1)).getText().toString());
        assertEquals("考试系统", ((TextView) splash.findViewById(R.id.name)).getText().toString());
        // Nothing is shown before the two-second delay.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(terms.isShowing());
        // The user-agreement link opens the web screen with its title and page address.
        terms.findViewById(R.id.tv1).performClick();
        Intent agreement = nextIntent();
        assertEquals(AgentWebH5Activity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals("http://web.achievements.example/yhxy_xz.html", agreement.getStringExtra("url"));
        terms.findViewById(R.id.ok_tv).performClick();

        // Accepting saves the clause flag so that later launches skip the dialog.
        assertTrue(SharedPreferencesUtils.getBoolean(splash, "clause", false));
        next(LoginActivity.class);
    }

    @Test
    public void leftAndBackWithinTwoSecondsRoutesOnce() {
        // With the clause already accepted, no dialog appears and the splash routes by login
        // state.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "clause", true);
        ActivityController<FirshActivity> splash = Robolectric.buildActivity(FirshActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        leave(splash);
        back(splash);
        // The test leaves and returns one second in, then runs well past the delay. Login must
        // start exactly once, with no further start queued after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(LoginActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void loggedInGoesToMainScreen() {
        // A saved login in the performance variant is greeted by name and skips the terms.
        MyApplication.appType = 1;
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "clause", true);
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "login", true);
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "userName", "张明");

        FirshActivity splash = Robolectric.buildActivity(FirshActivity.class).setup().get();
        // The greeting puts two spaces between HELLO and the name.
        assertEquals("HELLO  张明", ((TextView) splash.findViewById(R.id.h1)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        next(AsMainActivity.class);
    }
}

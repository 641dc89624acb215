package com.cymedex.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.cymedex.achievements.login.FirshActivity;
import com.cymedex.achievements.login.LoginActivity;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.view.LoadingDialogManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.StubServer;

/**
 * Runs each test against a fresh stand-in server on this machine, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        RetrofitUtils.baseUrl = server.baseUrl();
        MyApplication.appType = 0;
        // The loading dialog's count lives as long as the process; each test is a new start.
        LoadingDialogManager.newInstance().size = 0;
        LoadingDialogManager.newInstance().loadingDialog = null;
        // PictureSelector ignores a pick within 800 ms of the last on its clock, which each test
        // starts again; and the screens of earlier tests stay registered on the old bus.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        FeedbackAPI.opened = 0;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The errors that no callback takes while act runs and for two seconds after; on a device each
     * would end the app.
     */
    public static List<Throwable> uncaught(Runnable act) {
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            act.run();
            long end = System.currentTimeMillis() + 2000;
            waitUntil(() -> System.currentTimeMillis() > end);
        } finally {
            RxJavaPlugins.reset();
        }
        return crashes;
    }

    /**
     * Runs the main thread's queue until cond holds, for up to ten seconds of real time, while
     * requests are answered on other threads.
     */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The screen the app started last, created from the intent it was started with.
     */
    public static <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextIntent();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * From the app's start to the login screen, the terms accepted before.
     */
    public static LoginActivity loginScreen() {
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "clause", true);
        Robolectric.buildActivity(FirshActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next(LoginActivity.class);
    }

    /**
     * Logs in on the login screen with phone and the code the server sent to it.
     */
    public void logIn(LoginActivity login, String phone) {
        login.phone.setText(phone);
        login.getyzm.performClick();
        waitUntil(() -> server.smsCode(phone) != null && LoadingDialogManager.newInstance().loadingDialog == null);
        login.code.setText(server.smsCode(phone));
        login.login_to.performClick();
    }

    /**
     * Touches the middle of view as a finger would, through its window: a view that is hidden,
     * has no size or lies under another is not reached.
     */
    public static void tap(View view) {
        assertTrue("not on screen", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the first view under root, itself included, that shows text starting with prefix.
     */
    public static void clickText(View root, String prefix) {
        View view = findText(root, prefix);
        assertNotNull("no view shows " + prefix, view);
        view.performClick();
    }

    /**
     * The row of list that shows text starting with prefix.
     */
    public static View row(ViewGroup list, String prefix) {
        View row = findText(list, prefix);
        assertNotNull("no row shows " + prefix, row);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    public static void clickRow(ViewGroup list, String prefix) {
        row(list, prefix).performClick();
    }

    /**
     * The screen started last, kept with its controller so that it can be come back to.
     */
    public static <T extends Activity> ActivityController<T> open(Class<T> expected) {
        Intent intent = nextIntent();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /**
     * The screen goes to the background, as when the next one opens over it.
     */
    public static void leave(ActivityController<?> screen) {
        screen.pause().stop();
    }

    /**
     * Back to a screen left before: it starts again.
     */
    public static void back(ActivityController<?> screen) {
        screen.restart().resume();
    }

    public static View findText(View root, String prefix) {
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(prefix) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Logs in on the exam product with phone and opens its main screen.
     */
    public ExamMainActivity examMain(String phone) {
        logIn(loginScreen(), phone);
        return next(ExamMainActivity.class);
    }

    /**
     * Logs in on the performance product with phone and opens its main screen.
     */
    public AsMainActivity asMain(String phone) {
        MyApplication.appType = 1;
        logIn(loginScreen(), phone);
        return next(AsMainActivity.class);
    }

    /**
     * Answers the picture picker that host opened last with one new image file of size bytes,
     * named name, as if the user picked it.
     */
    public static void pickImage(Activity host, String name, int size) throws IOException {
        Intent picker = nextIntent();
        File image = File.createTempFile("pick", name);
        Files.write(image.toPath(), new byte[size]);
        LocalMedia media = new LocalMedia();
        media.setPath(image.getPath());
        media.setAndroidQToPath(image.getPath());
        media.setFileName(name);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
    }

    public static Intent nextIntent() {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }
}

/*
 * Walks the app from launch to its main screen. Each screen is built from the intent the previous
 * one started, so the path follows the manifest and the app rather than fixed classes. At each
 * step, show prints the texts collect gathers, then lays the view out at a fixed width, draws it
 * and writes a PNG. The shot counter numbers the files in the order the screens are reached.
 */
package com.cymedex.achievements;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymedex.achievements.login.LoginActivity;
import com.cymedex.achievements.utils.RetrofitUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The README's start: runs the stand-in server on this machine and the app under Robolectric
 * from the manifest's launcher activity, for the product given as -DappType (0 or 1), and logs in
 * as the test number 13800000000. Each screen it reaches is printed with its visible texts and
 * saved as target/start-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Increments before each save, so the first file is start-1.png. It is per test instance, so
     * every run starts again at 1.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The base URL is set before any activity is built, so the screens' requests go to this
        // server.
        StubServer server = StubServer.start(0);
        RetrofitUtils.baseUrl = server.baseUrl();
        // Without the property the product is 0. A value that is not an integer throws
        // NumberFormatException here.
        MyApplication.appType = Integer.parseInt(System.getProperty("appType", "0"));
        System.out.println("Stand-in server at " + server.baseUrl() + ", appType " + MyApplication.appType);

        // The launch intent comes from the package manager, and its class is loaded by name, so
        // whichever activity the manifest marks as launcher is started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are captured.
        Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());

        // After two seconds the splash shows the terms on a first run; accepting goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Null when no alert dialog was created, for example when the terms were already accepted.
        // Then the splash is expected to have started the next screen by itself.
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        if (terms != null) {
            // The dialog's own decor height is passed, so the capture is not stretched to a full
            // 1920-pixel screen.
            show("terms dialog", terms.getWindow().getDecorView(), terms.getWindow().getDecorView().getHeight());
            terms.findViewById(R.id.ok_tv).performClick();
        }
        // getNextStartedActivity removes the intent from the queue, so it is read only once here.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Runs what the new screen posted during setup before it is captured.
        shadowOf(Looper.getMainLooper()).idle();
        show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());

        // Logs in as the test number, whose SMS code the server returns and the screen fills in.
        LoginActivity login = (LoginActivity) screen;
        login.phone.setText("13800000000");
        login.getyzm.performClick();
        // waitUntil keeps running the main looper while the SMS request is answered on another
        // thread. It fails after ten seconds.
        AppTestBase.waitUntil(() -> login.code.getText().length() > 0);
        login.login_to.performClick();
        // The login reply arrives asynchronously, so this waits until the main screen's intent has
        // been started.
        Intent main = AppTestBase.nextIntent();
        Activity mainScreen = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup().get();
        // Runs the main looper every 50 ms for three seconds of real time, so the main screen's
        // requests can answer and fill it before it is drawn.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        show(mainScreen.getClass().getSimpleName(), mainScreen.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Full-screen captures use a 1080 by 1920 pixel frame.
     */
    private void show(String name, View root) throws Exception {
        show(name, root, 1920);
    }

    /**
     * Texts are read first. The view is then measured and laid out at exactly 1080 by height
     * pixels, so the bitmap has that size whatever the window did. The target directory must
     * already exist, or FileOutputStream throws.
     */
    private void show(String name, View root, int height) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("Showing " + name + ": " + texts);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-" + (++shot) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getPath());
    }

    /**
     * Depth first, in child order. A view that is not VISIBLE is skipped together with its
     * children. An empty TextView with hint Phone adds (Phone), and an empty one without a hint
     * adds nothing.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null) {
                texts.add("(" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

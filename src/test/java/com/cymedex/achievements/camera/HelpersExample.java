/*
 * Prints, rather than asserts, the results of three helpers: a tint state list in three states, a
 * blocking subscribe of a range emitted on an io thread, and a monitor commit. DelegateUtilsTest
 * checks the same behaviours with assertions.
 */
package com.cymedex.achievements.camera;

import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.camera.internal.DelegateUtils;
import com.alibaba.appmonitor.delegate.AppMonitorDelegate;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import sdk.analytics.monitor.core.MonitorCenter.StatisticsTracker;

/**
 * The README's example of app/camera/internal's helpers, run on its own with -Dtest=HelpersExample:
 * prints what a colour state list, a blocking subscribe and a monitor commit give.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersExample {

    @Test
    public void show() {
        ColorStateList tint = DelegateUtils.createTintStateList(0x00FF0000);
        System.out.printf("createTintStateList(0x00FF0000): checked %08X, unchecked %08X, disabled %08X%n",
                tint.getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, 0),
                tint.getColorForState(new int[]{android.R.attr.state_enabled}, 0),
                tint.getColorForState(new int[]{}, 0));

        List<Object> seen = new ArrayList<>();
        // Thread names are printed, so the output shows on which thread each value arrived.
        DelegateUtils.subscribeCallbacks(Observable.range(1, 3).subscribeOn(Schedulers.io()),
                i -> seen.add(i + " on " + Thread.currentThread().getName()), seen::add, () -> seen.add("complete"));
        System.out.println("subscribeCallbacks(range(1, 3) on io): " + seen);

        // The flag is set only around this commit. The records list is not cleared first, so
        // records added earlier in the same process print too.
        AppMonitorDelegate.sdkInit = true;
        DelegateUtils.commitSuccess("login", "sendSms", Collections.singletonMap("phone", "13800000000"));
        System.out.println("commitSuccess(\"login\", \"sendSms\", ...) recorded: "
                + StatisticsTracker.getInstance().records);
        AppMonitorDelegate.sdkInit = false;
    }
}

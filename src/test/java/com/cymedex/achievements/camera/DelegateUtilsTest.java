/*
 * Tests three groups of DelegateUtils helpers: colour state lists, blocking Rx subscribes and
 * monitor commits. The monitor cases read the tracker's shared record list by index. The @Before
 * clears that list and turns AppMonitorDelegate.sdkInit on, and the @After turns it off, so no
 * test inherits records or the flag.
 */
package com.cymedex.achievements.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;

import com.alibaba.mtl.appmonitor.Transaction;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.camera.internal.DelegateUtils;
import com.alibaba.appmonitor.delegate.AppMonitorDelegate;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import sdk.analytics.monitor.core.MonitorCenter.StatisticsTracker;

@RunWith(RobolectricTestRunner.class)
public class DelegateUtilsTest {
    /**
     * Platform attribute ids, combined into the state arrays given to getColorForState.
     */
    private static final int CHECKED = android.R.attr.state_checked;
    private static final int ENABLED = android.R.attr.state_enabled;
    private static final int PRESSED = android.R.attr.state_pressed;

    /**
     * A reference to the tracker's own list, not a copy, so clear() and later reads see every
     * record added.
     */
    private final List<List<Object>> records = StatisticsTracker.getInstance().records;

    @Before
    public void monitorOn() {
        records.clear();
        AppMonitorDelegate.sdkInit = true;
    }

    @After
    public void monitorOff() {
        AppMonitorDelegate.sdkInit = false;
    }

    @Test
    public void stateListsPickTheFirstMatchingEntry() {
        // getColorForState returns the first entry whose required states are all present. Enabled
        // with checked gives the colour at full alpha, but adding pressed gives alpha 0x67, so a
        // pressed entry comes earlier in the list. Checked without enabled gives 0x56. Without
        // checked, the given colour is ignored in favour of fixed greys. The input's own 0x00
        // alpha appears in no result.
        ColorStateList tint = DelegateUtils.createTintStateList(0x00FF0000);
        assertEquals(0xFFFF0000, tint.getColorForState(new int[]{ENABLED, CHECKED}, 0));
        assertEquals(0x67FF0000, tint.getColorForState(new int[]{ENABLED, PRESSED, CHECKED}, 0));
        assertEquals(0x56FF0000, tint.getColorForState(new int[]{CHECKED}, 0));
        assertEquals(0xFFBABABA, tint.getColorForState(new int[]{}, 0));
        assertEquals(0xFFEEEEEE, tint.getColorForState(new int[]{ENABLED}, 0));

        ColorStateList ripple = DelegateUtils.createRippleStateList(0x00FF0000);
        assertEquals(0x30FF0000, ripple.getColorForState(new int[]{ENABLED, PRESSED, CHECKED}, 0));
        // Pressed without checked gives a fixed black at alpha 0x20, whatever colour was passed.
        assertEquals(0x20000000, ripple.getColorForState(new int[]{ENABLED, PRESSED}, 0));
        assertEquals(0x1FFF0000, ripple.getColorForState(new int[]{CHECKED}, 0));
    }

    @Test
    public void blockingSubscribeDeliversOnTheCallingThread() {
        List<Object> seen = new ArrayList<>();
        Thread caller = Thread.currentThread();
        // range(1, 3) emits on an io thread. Each value is recorded as itself only if it arrives
        // on the test thread, so the expected list shows that subscribeCallbacks delivers on the
        // caller and returns only after completion. An error would be added by seen::add.
        DelegateUtils.subscribeCallbacks(Observable.range(1, 3).subscribeOn(Schedulers.io()),
                i -> seen.add(Thread.currentThread() == caller ? i : "other thread"),
                seen::add, () -> seen.add("done"));
        assertEquals(Arrays.asList(1, 2, 3, "done"), seen);

        IllegalStateException error = new IllegalStateException("failed");
        try {
            // The same exception instance must come out, not wrapped. Reaching the AssertionError
            // means nothing was thrown.
            DelegateUtils.subscribeBlocking(Observable.error(error).subscribeOn(Schedulers.io()));
            throw new AssertionError("no error");
        } catch (IllegalStateException e) {
            assertSame(error, e);
        }
    }

    @Test
    public void monitorRecordsCommitsOnlyWhenOnAndNamed() {
        Map<String, String> keys = Collections.singletonMap("page", "login");
        DelegateUtils.commitFailure("net", "login", "E1", "instance-2", keys);
        // The record starts with a type tag and event id 65501, then holds commitFailure's
        // arguments in order, with null in the fifth slot.
        assertEquals(Arrays.asList("alarmFailure", 65501, "net", "login", null, "E1", "instance-2", keys),
                records.get(0));

        // Neither call adds a record: the first passes an empty module, and the second runs with
        // the flag off. So the list still holds one entry.
        DelegateUtils.commitSuccess("", "login", keys);
        AppMonitorDelegate.sdkInit = false;
        DelegateUtils.commitSuccess("net", "login", keys);
        assertEquals(1, records.size());

        // A transaction's begin records its start, then its dimensions at that time.
        AppMonitorDelegate.sdkInit = true;
        // Fields are set directly. beginStatEvent adds two records, which follow the failure
        // record at indexes 1 and 2.
        Transaction transaction = new Transaction();
        transaction.eventId = 65503;
        transaction.module = "net";
        transaction.monitorPoint = "upload";
        transaction.transactionId = "tx1";
        transaction.dimensionValues = DimensionValueSet.create();
        transaction.dimensionValues.getMap().put("size", "big");
        DelegateUtils.beginStatEvent(transaction, "cost");
        assertEquals(Arrays.asList("statBegin", "tx1", 65503, "net", "upload", "cost"), records.get(1));
        assertEquals("statDimensions", records.get(2).get(0));
        // Only checks that the dimensions' text contains size=big, not the whole string.
        assertTrue(records.get(2).get(5).toString().contains("size=big"));
    }
}

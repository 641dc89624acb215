package com.cymedex.achievements.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.adapter.NewEventListAdapter;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.view.LoadingDialogManager;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;

public class EventBoardTest extends AppTestBase {

    static EventFragment board(AppTestBase test, String phone) {
        MyApplication.appType = 1;
        test.logIn(loginScreen(), phone);
        AsMainActivity main = next(AsMainActivity.class);
        EventFragment board = (EventFragment) main.fragments[0];
        waitUntil(() -> board.newEventListAdapter.getItemCount() > 0);
        return board;
    }

    /** The titles of the rows as the adapter holds them (headers and events). */
    static List<String> rows(NewEventListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (EventDetailBean bean : adapter.getData()) {
            titles.add(bean.isTip() ? "tip" : bean.getTitle());
        }
        return titles;
    }

    @Test
    public void pagesShowPayChartsAndTargets() {
        EventFragment board = board(this, "13800000000");
        assertEquals(4, board.event_vp.getAdapter().getCount());
        assertEquals(1, board.event_vp.getCurrentItem());
        AmountStatisticsFragment pay = (AmountStatisticsFragment) board.baseFragmentPagerAdapter.getItem(0);
        // Basic 3000, one of three events scored 9 (300) and one of three project items done (200).
        waitUntil(() -> "￥3500.00".equals(pay.all.getText().toString()));
        assertEquals("¥500.0", pay.p3.getText().toString());
        StatisticsFragment charts = (StatisticsFragment) board.baseFragmentPagerAdapter.getItem(1);
        PieDataSet events = charts.pieView1.getData().getDataSet();
        assertEquals(33f, events.getEntryForIndex(0).getValue(), 0);
        assertEquals(67f, events.getEntryForIndex(1).getValue(), 0);
        assertEquals("3", charts.pieView1.getCenterText().toString());
        assertEquals("1", charts.pieView2.getCenterText().toString());

        ScheduleEventFragment sales = (ScheduleEventFragment) board.baseFragmentPagerAdapter.getItem(2);
        assertEquals("25%", sales.bfb.getText().toString());
        sales.nowvalue.performClick();
        sales.editCompletionRateView.tv.setText("50000");
        sales.editCompletionRateView.ok_tv.performClick();
        waitUntil(() -> "50%".equals(sales.bfb.getText().toString()));
        assertEquals(50f, sales.mCircleProgress3.getValue(), 0);
        assertEquals("50000", server.store().event("t1").finished);
    }

    @Test
    public void listGroupsHistoryModesRefreshAndReorder() throws Exception {
        EventFragment board = board(this, "13800000000");
        NewEventListAdapter adapter = board.newEventListAdapter;
        List<String> rows = rows(adapter);
        // Today's events in their saved order, this month's done ones, and the hidden history.
        assertEquals(List.of("今日事件", "整理周报", "回访重点客户", "季度方案"), rows.subList(0, 4));
        assertTrue(rows.containsAll(List.of("本月完成", "签约新客户", "tip")));
        assertTrue(!rows.contains("上月总结"));
        int tip = rows.indexOf("tip");
        board.event_fl.scrollToPosition(tip);
        shadowOf(Looper.getMainLooper()).idle();
        board.event_fl.findViewHolderForAdapterPosition(tip).itemView.findViewById(R.id.el_image).performClick();
        assertTrue(rows(board.newEventListAdapter).contains("上月总结"));

        // List mode keeps the history callback and shows scores as text.
        board.a1.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, board.newEventListAdapter.showType);
        assertTrue(board.newEventListAdapter.showHistoryInterface != null);
        int done = rows(board.newEventListAdapter).indexOf("签约新客户");
        board.event_fl.scrollToPosition(done);
        shadowOf(Looper.getMainLooper()).idle();
        View row = board.event_fl.findViewHolderForAdapterPosition(done).itemView;
        assertEquals("9", ((TextView) row.findViewById(R.id.rt1)).getText().toString());
        board.a2.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Pull to refresh shows an event the server got meanwhile.
        Store.Event added = new Store.Event();
        added.id = "e99";
        added.userId = "u1";
        added.title = "新来的事件";
        added.endTime = System.currentTimeMillis();
        server.store().events.put(added.id, added);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(board.swipeRefreshLayout)).onRefresh();
        waitUntil(() -> rows(board.newEventListAdapter).contains("新来的事件"));

        // Dragging today's last event up over the second one saves the new order.
        board.event_fl.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        rows = rows(board.newEventListAdapter);
        assertEquals(List.of("整理周报", "回访重点客户", "季度方案", "新来的事件"), rows.subList(1, 5));
        drag(board.event_fl, 4, 2);
        waitUntil(() -> rows(board.newEventListAdapter).subList(1, 5).equals(List.of("整理周报", "新来的事件", "回访重点客户", "季度方案")));
        // The new order reaches the server after the drop.
        waitUntil(() -> server.store().event("e99").sort == 2);
        assertEquals(0, server.store().event("e2").sort);
    }

    /** Long-presses the row at from and moves it up over the row at to, as a finger would. */
    static void drag(RecyclerView list, int from, int to) {
        View a = list.findViewHolderForAdapterPosition(from).itemView;
        View b = list.findViewHolderForAdapterPosition(to).itemView;
        float x = a.getLeft() + a.getWidth() / 2f;
        float y = a.getTop() + a.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        float tx = b.getLeft() + b.getWidth() / 2f;
        // The dragged row ends a little above the target's top, but not at the list's edge, where
        // the list would try to scroll on.
        float ty = b.getTop() + 12;
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + (tx - x) * i / 10, y + (ty - y) * i / 10, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
    }

    @Test
    public void currentValueTypedOverASelectionAndPastedWithTwoPoints() {
        EventFragment board = board(this, "13800000000");
        board.event_vp.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ScheduleEventFragment sales = (ScheduleEventFragment) board.baseFragmentPagerAdapter.getItem(2);
        tap(sales.nowvalue);
        Editable value = (Editable) sales.editCompletionRateView.tv.getText();
        value.append("50000");
        // A digit typed over the whole value replaces it.
        value.replace(0, value.length(), "6");
        assertEquals("6", value.toString());
        // Pasted text with two points is refused, and the value stays.
        value.replace(1, 1, "1.2.3");
        assertEquals("6", value.toString());
        tap(sales.editCompletionRateView.ok_tv);
        waitUntil(() -> "6".equals(server.store().event("t1").finished));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void headerArrowAfterADragAcrossItTogglesThatHeader() {
        // An event of another user shared into today, which this user may not reorder, and one of
        // this user's due in two days.
        Store.Event shared = new Store.Event();
        shared.id = "e90";
        shared.userId = "u2";
        shared.title = "共享的事件";
        shared.endTime = System.currentTimeMillis();
        shared.assignStatus = 3;
        shared.sharedUserIds.add("u1");
        Store.Event later = new Store.Event();
        later.id = "e91";
        later.userId = "u1";
        later.title = "两天后的事件";
        later.endTime = Store.startOfDay(System.currentTimeMillis()) + 2 * 24 * 3600 * 1000L + 3600 * 1000L;
        server.store().events.put(shared.id, shared);
        server.store().events.put(later.id, later);
        EventFragment board = board(this, "13800000000");
        NewEventListAdapter adapter = board.newEventListAdapter;
        int from = rows(adapter).indexOf("两天后的事件");
        EventDetailBean header = adapter.getData().get(from - 1);
        assertTrue(header.getType() != 0);
        // The later event dragged up into today passes its group's header; the new order is
        // refused, so the list stays as dragged.
        drag(board.event_fl, from, 3);
        // The refusal shows its code.
        waitUntil(() -> "500".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(from, adapter.getData().indexOf(header));
        // The header's arrow closes that header's group and leaves today's open.
        tap(board.event_fl.findViewHolderForAdapterPosition(from).itemView.findViewById(R.id.el_image));
        assertTrue(!adapter.getData().get(from).isShow());
        assertTrue(adapter.getData().get(1).isShow());
    }

    @Test
    public void targetChipMarkedComplete() {
        EventFragment board = board(this, "13800000000");
        shadowOf(Looper.getMainLooper()).idle();
        board.event_fl_rl.getChildAt(0).performClick();
        Button done = ShadowDialog.getLatestDialog().findViewById(R.id.snd);
        assertEquals("确定完成", done.getText().toString());
        done.performClick();
        Store.Event target = server.store().event("t1");
        waitUntil(() -> target.score == 10);
        assertEquals(1, target.auditingStatus);
        waitUntil(() -> board.targetEvents.get(0).getScore() == 10);
        shadowOf(Looper.getMainLooper()).idle();
        board.event_fl_rl.getChildAt(0).performClick();
        Button again = ShadowDialog.getLatestDialog().findViewById(R.id.snd);
        assertEquals("已完成", again.getText().toString());
    }

    /**
     * The stack traces of what crashed in this package when replies came in to the main thread
     * within two seconds of act (see uncaught).
     */
    static String crashes(Runnable act) {
        StringBuilder crashes = new StringBuilder();
        for (Throwable e : uncaught(act)) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            // The lines of the tests themselves left out.
            if (trace.toString().replaceAll(".*Test\\..*", "").contains("achievements.event.")) {
                crashes.append(trace);
            }
        }
        return crashes.toString();
    }

    /** Waits until the server has done cond, while the main thread does nothing, as on a busy phone. */
    static void serverDid(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(cond.getAsBoolean());
        // and its reply is on its way to the main thread
        Thread.sleep(300);
    }

    @Test
    public void boardLeftBeforeItsListComes() {
        MyApplication.appType = 1;
        logIn(loginScreen(), "13800000000");
        Intent main = nextIntent();
        // The screen opens and is left while the server holds back every reply.
        assertEquals("", crashes(() -> {
            synchronized (server.store()) {
                Robolectric.buildActivity(AsMainActivity.class, main).setup().pause().stop().destroy();
            }
        }));
    }

    @Test
    public void payAndChartPagesKeepTheirUserWhenRecreated() {
        MyApplication.appType = 1;
        logIn(loginScreen(), "13800000000");
        ActivityController<AsMainActivity> main = open(AsMainActivity.class);
        waitUntil(() -> ((EventFragment) main.get().fragments[0]).newEventListAdapter.getItemCount() > 0);
        main.recreate();
        EventFragment board = (EventFragment) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EventFragment).findFirst().get();
        waitUntil(() -> findText(board.event_vp, "￥3500.00") != null);
        PieChart events = board.event_vp.findViewById(R.id.pieView1);
        waitUntil(() -> "3".equals(String.valueOf(events.getCenterText())));
    }

    @Test
    public void failedReorderClosesLoadingDialog() {
        EventFragment board = board(this, "13800000000");
        shadowOf(Looper.getMainLooper()).idle();
        // Someone else deleted one of today's events meanwhile.
        server.store().events.remove("e3");
        drag(board.event_fl, 3, 1);
        waitUntil(() -> "500".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LoadingDialogManager.newInstance().loadingDialog);
    }
}

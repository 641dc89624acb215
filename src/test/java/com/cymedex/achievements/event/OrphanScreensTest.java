package com.cymedex.achievements.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventDetailBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

/**
 * Screens that nothing in the app starts: they are registered and open.
 */
public class OrphanScreensTest extends AppTestBase {

    @Test
    public void staticPagesOpen() {
        for (Class<? extends android.app.Activity> page : java.util.List.of(AssignEventActivity.class, SetSalesVolumeActivity.class,
                SetSalesVolumeTipsActivity.class, UnderstandingWorkActivity.class)) {
            android.app.Activity a = Robolectric.buildActivity(page).setup().get();
            assertTrue(a.findViewById(R.id.title_bar).isShown());
        }
    }

    @Test
    public void oldCreateFormSavesAnEvent() {
        MyApplication.appType = 1;
        logIn(loginScreen(), "13800000000");
        next(com.cymedex.achievements.AsMainActivity.class);
        EditEventActivity form = Robolectric.buildActivity(EditEventActivity.class).setup().get();
        form.eventname.setText("旧表单事件");
        form.type2(null);
        form.select_time.performClick();
        EventCreateTest.pick(form.pvTime, Calendar.getInstance());
        form.add.performClick();
        waitUntil(() -> EventCreateTest.created(server.store(), "旧表单事件") != null);
        assertEquals(4, EventCreateTest.created(server.store(), "旧表单事件").labelStatus);
    }

    @Test
    public void longPressPopupEditsAndDeletes() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        shadowOf(Looper.getMainLooper()).idle();
        View card = board.event_fl.getChildAt(1);
        EventDetailBean bean = board.newEventListAdapter.getData().get(1);
        LongTouchEventDialog popup = new LongTouchEventDialog(board.getActivity(), card);
        popup.showDialog(bean);
        assertEquals(bean.getTitle(), ((TextView) popup.mCirclePop.findViewById(R.id.name)).getText().toString());
        popup.mCirclePop.findViewById(R.id.edit).performClick();
        Intent edit = nextIntent();
        assertEquals(EditEventFragmentActivity.class.getName(), edit.getComponent().getClassName());

        shadowOf(board.getActivity().getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        LongTouchEventDialog again = new LongTouchEventDialog(board.getActivity(), card);
        again.showDialog(bean);
        again.mCirclePop.findViewById(R.id.del).performClick();
        waitUntil(() -> !EventBoardTest.rows(board.newEventListAdapter).contains(bean.getTitle()));
        assertNull(server.store().event(bean.getId()));
    }
}

/*
 * Robolectric tests open screens and dialogs of the event package directly, not through app
 * navigation, then check their views and the stub server's store. Most start from
 * EventBoardTest.board with a logged-in user. The popup tests build LongTouchEventDialog on a card
 * of that board, and the form tests drive EditEventActivity for a create and an edit. Two tests
 * cover a repeated delete and a failing delete from the popup, and one checks the scoring dialog's
 * input rule.
 */
package com.cymedex.achievements.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.view.LoadingDialogManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Screens that nothing in the app starts: they are registered and open.
 */
public class OrphanScreensTest extends AppTestBase {

    @Test
    public void staticPagesOpen() {
        // Each page is built with no intent extras and must show its title bar.
        for (Class<? extends android.app.Activity> page : java.util.List.of(AssignEventActivity.class, SetSalesVolumeActivity.class,
                SetSalesVolumeTipsActivity.class, UnderstandingWorkActivity.class)) {
            android.app.Activity a = Robolectric.buildActivity(page).setup().get();
            assertTrue(a.findViewById(R.id.title_bar).isShown());
        }
    }

    @Test
    public void oldCreateFormSavesAnEvent() {
        // appType is set and the user logged in before the old form is built without extras. The
        // wait on a newly created event shows it saves a new event.
        MyApplication.appType = 1;
        logIn(loginScreen(), "13800000000");
        next(com.cymedex.achievements.AsMainActivity.class);
        EditEventActivity form = Robolectric.buildActivity(EditEventActivity.class).setup().get();
        form.eventname.setText("旧表单事件");
        // type2 is called as a click handler with no view. The saved event is then expected to
        // carry labelStatus 4.
        form.type2(null);
        form.select_time.performClick();
        // Picks the current time in the form's time picker.
        EventCreateTest.pick(form.pvTime, Calendar.getInstance());
        form.add.performClick();
        waitUntil(() -> EventCreateTest.created(server.store(), "旧表单事件") != null);
        assertEquals(4, EventCreateTest.created(server.store(), "旧表单事件").labelStatus);
    }

    @Test
    public void longPressPopupEditsAndDeletes() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        shadowOf(Looper.getMainLooper()).idle();
        // Card and bean are taken after the idle so the card view at child index 1 is bound. That
        // child index matches adapter position 1 only while the list sits at its top.
        View card = board.event_fl.getChildAt(1);
        EventDetailBean bean = board.newEventListAdapter.getData().get(1);
        LongTouchEventDialog popup = new LongTouchEventDialog(board.getActivity(), card);
        popup.showDialog(bean);
        assertEquals(bean.getTitle(), ((TextView) popup.mCirclePop.findViewById(R.id.name)).getText().toString());
        popup.mCirclePop.findViewById(R.id.edit).performClick();
        // The edit entry queues an intent for EditEventFragmentActivity.
        Intent edit = nextIntent();
        assertEquals(EditEventFragmentActivity.class.getName(), edit.getComponent().getClassName());

        shadowOf(board.getActivity().getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        LongTouchEventDialog again = new LongTouchEventDialog(board.getActivity(), card);
        again.showDialog(bean);
        again.mCirclePop.findViewById(R.id.del).performClick();
        // Deleting removes the card's title from the board rows and the event from the store.
        waitUntil(() -> !EventBoardTest.rows(board.newEventListAdapter).contains(bean.getTitle()));
        assertNull(server.store().event(bean.getId()));
    }

    /** The popup of the board's card at position, as a long press shows it. */
    static LongTouchEventDialog popup(EventFragment board, int position) {
        // Idles so event_fl's children exist. The popup is anchored on the child at position and
        // shows the bean at the same adapter position.
        shadowOf(Looper.getMainLooper()).idle();
        LongTouchEventDialog popup = new LongTouchEventDialog(board.getActivity(), board.event_fl.getChildAt(position));
        popup.showDialog(board.newEventListAdapter.getData().get(position));
        return popup;
    }

    @Test
    public void popupDeleteTappedTwice() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        shadowOf(board.getActivity().getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        LongTouchEventDialog popup = popup(board, 1);
        View del = popup.mCirclePop.findViewById(R.id.del);
        // The second tap comes before the first reply, which closes the popup.
        assertEquals("", EventBoardTest.crashes(() -> {
            del.performClick();
            try {
                // serverDid waits until the store has dropped the event. The second click then
                // lands after the server handled the first delete.
                EventBoardTest.serverDid(() -> server.store().event(popup.eventDetailBean.getId()) == null);
            } catch (InterruptedException e) {
                // The lambda cannot throw a checked exception, so the interrupt is rethrown
                // unchecked.
                throw new RuntimeException(e);
            }
            del.performClick();
        }));
    }

    @Test
    public void failedPopupDeleteClosesLoadingDialog() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        LongTouchEventDialog popup = popup(board, 1);
        // Someone else deleted the event meanwhile.
        server.store().events.remove(popup.eventDetailBean.getId());
        popup.mCirclePop.findViewById(R.id.del).performClick();
        waitUntil(() -> "事件不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed delete, the loading dialog manager's instance must hold no dialog.
        assertNull(LoadingDialogManager.newInstance().loadingDialog);
    }

    @Test
    public void oldFormSavesAnEdit() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        EventDetailBean bean = board.newEventListAdapter.getData().get(1);
        // The bean goes in under the key eventDetailBean. The saved title is then looked up by
        // that bean's id, so the form edits that event.
        Intent intent = new Intent(board.getActivity(), EditEventActivity.class).putExtra("eventDetailBean", bean);
        EditEventActivity form = Robolectric.buildActivity(EditEventActivity.class, intent).setup().get();
        form.eventname.setText("改过的事件");
        form.add.performClick();
        waitUntil(() -> "改过的事件".equals(server.store().event(bean.getId()).title));
    }

    @Test
    public void scoringDialogRefusesADecimal() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        ScoringDialog dialog = new ScoringDialog(board.newEventListAdapter.getData().get(1), board.getActivity());
        dialog.showDialog();
        ((EditText) dialog.dialog.findViewById(R.id.sdd_f)).setText("8.5");
        dialog.dialog.findViewById(R.id.snd).performClick();
        assertEquals("分数在0-10之间", ShadowToast.getTextOfLatestToast());
    }
}

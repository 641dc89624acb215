/*
 * Robolectric tests drive the event detail screen against the stub server, then check both the
 * views and the server's Store. open() taps a board card and builds the detail activity from the
 * intent that the tap queued. The tests then act through buttons and dialogs. tap() and score()
 * act on whichever dialog ShadowDialog reports as latest, so each must follow the click that shows
 * that dialog. The tests cover ticking sub-events, text and image comments with polling, owner and
 * mentor scoring, the menu's edit, share, delete and transfer, and the editor surviving a
 * recreate.
 */
package com.cymedex.achievements.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.TeamCheckActivity;
import com.cymedex.achievements.team.TeanCheckFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.Store;

public class EventDetailTest extends AppTestBase {

    /** Taps the card of the event titled title on the board and opens its detail. */
    static ActivityController<EventDetailActivity> open(EventFragment board, String title) {
        // The title must be on the board. Scrolling to its adapter row and idling the main looper
        // makes the RecyclerView bind that row, so findViewHolderForAdapterPosition has a holder
        // to return.
        int position = EventBoardTest.rows(board.newEventListAdapter).indexOf(title);
        board.event_fl.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        board.event_fl.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.es_view).performClick();
        // The card click only queues an intent. nextIntent() takes it, and the activity is built
        // and brought up from it, so the detail sees the extras the board passed.
        return Robolectric.buildActivity(EventDetailActivity.class, nextIntent()).setup();
    }

    /** Taps the text in the dialog shown last. */
    static void tap(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EventCalendarTest.findText(dialog.getWindow().getDecorView(), text).performClick();
    }

    /** Enters a score in the score dialog and confirms it. */
    static void score(EventDetailActivity detail, String score) {
        detail.set_fen.performClick();
        // The first EditText found in the dialog's view tree is taken as the score field.
        firstEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(score);
        // 确认 is looked up in the latest dialog, which is still the score dialog opened two lines
        // above.
        tap("确认");
    }

    /**
     * Depth-first search in child order. It returns the first EditText reached, or null when the
     * tree holds none. A view that is itself an EditText is returned without looking at its
     * children.
     */
    static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void subEventsCommentsAndOwnScore() throws Exception {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        EventDetailActivity detail = open(board, "季度方案").get();
        assertEquals("季度方案", ((TextView) detail.findViewById(R.id.sdd_name)).getText().toString());
        // The event 季度方案 carries three sub-events in the stub data, one row each in the sub-event
        // adapter.
        assertEquals(3, detail.showSonEventAdapter.getItemCount());
        waitUntil(() -> detail.findViewById(R.id.tips).getVisibility() == View.VISIBLE);

        // Ticking a sub-event saves the event's sub-events.
        shadowOf(Looper.getMainLooper()).idle();
        // Second row of the sub-event list. Ticking it writes the sub-events back into e2's
        // description as JSON. The wait below matches that JSON by substring, so it depends on
        // title coming before status.
        detail.sdd_r.getChildAt(1).findViewById(R.id.sse_item_rl).performClick();
        Store.Event e = server.store().event("e2");
        waitUntil(() -> e.description.contains("\"title\":\"方案初稿\",\"status\":true"));

        // A text comment, then an image comment.
        detail.add_chat.performClick();
        detail.chatet.setText("下午三点开会");
        detail.push.performClick();
        waitUntil(() -> detail.wordsAdapter.getCount() == 1);
        assertEquals("下午三点开会", server.store().commentsOf("e2").get(0).msg);
        // Both permissions are granted before the image upload is started directly through upimg.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        detail.upimg(null);
        pickImage(detail, "comment.png", 5);
        waitUntil(() -> detail.wordsAdapter.getCount() == 2);
        String url = server.store().commentsOf("e2").get(1).msg;
        assertTrue(url.startsWith("https://files.example/"));
        // The stored file name is the URL without the stub file host prefix. Its content must have
        // the 5 bytes that pickImage was given.
        assertEquals(5, server.file(url.substring("https://files.example/".length())).length);
        // Row 1 is the image comment; its row shows the user_img view.
        View imageRow = detail.wordsAdapter.getView(1, null, detail.chat_rl);
        assertEquals(View.VISIBLE, imageRow.findViewById(R.id.user_img).getVisibility());

        // Someone else's comment comes in with the next poll.
        Store.Comment other = new Store.Comment();
        other.id = "m9";
        other.eventId = "e2";
        other.userId = "u2";
        other.msg = "好的";
        server.store().comments.add(other);
        // Advancing the main looper clock by five seconds lets the screen's next comment poll run
        // and pick up m9. That makes three comments in all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitUntil(() -> detail.wordsAdapter.getCount() == 3);

        // The owner's score: text and out-of-range values are refused.
        score(detail, "abc");
        assertEquals("请输入正确！", ShadowToast.getTextOfLatestToast());
        score(detail, "11");
        assertEquals("评分应设置在0-10之间！", ShadowToast.getTextOfLatestToast());
        score(detail, "8");
        // A valid owner score of 8 sets auditingStatus to 1 and score to 8 on the server. The
        // title then reads 自评分: 8 and the score row pfrl is hidden.
        waitUntil(() -> e.auditingStatus == 1);
        assertEquals(8, e.score);
        waitUntil(() -> ((TextView) detail.findViewById(R.id.title_title)).getText().toString().equals("自评分: 8"));
        assertEquals(View.GONE, detail.findViewById(R.id.pfrl).getVisibility());
    }

    @Test
    public void mentorScoresStudentsEvent() {
        // The board is switched to a student's events, so the detail opens with supervise set and
        // the edit bar hidden.
        EventFragment student = AsMainTest.studentBoard(EventBoardTest.board(this, "13800000000"));
        EventDetailActivity detail = open(student, "准备培训材料").get();
        assertTrue(detail.supervise);
        assertEquals(View.GONE, detail.edit_bar_ll.getVisibility());
        score(detail, "7");
        Store.Event e = server.store().event("e6");
        // After the mentor's 7, the title shows the student's own 8 next to the mentor's 7. The
        // server records auditingStatus 2 and administratorScore 7.
        waitUntil(() -> ((TextView) detail.findViewById(R.id.title_title)).getText().toString().equals("自评分: 8 导师评分: 7"));
        assertEquals(2, e.auditingStatus);
        assertEquals(7, e.administratorScore);

        // An open event of the student: the mentor cannot score it yet.
        EventDetailActivity open = open(student, "熟悉产品手册").get();
        assertEquals(View.GONE, open.findViewById(R.id.pfrl).getVisibility());
    }

    @Test
    public void menuEditsSharesTransfersAndDeletes() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        ActivityController<EventDetailActivity> controller = open(board, "回访重点客户");
        EventDetailActivity detail = controller.get();
        // right_button opens the menu dialog, and each tap() call below picks one of its entries.
        detail.findViewById(R.id.right_button).performClick();
        tap("编辑事件");
        // The editor is built from the intent queued by 编辑事件, and its form fragment sits in the
        // efbox container.
        ActivityController<EditEventFragmentActivity> editing = Robolectric.buildActivity(EditEventFragmentActivity.class, nextIntent()).setup();
        EditEventFragment form = (EditEventFragment) editing.get().getSupportFragmentManager().findFragmentById(R.id.efbox);
        assertEquals("编辑事件", ((TextView) form.view.findViewById(R.id.title_title)).getText().toString());
        assertEquals("回访重点客户", form.eventname.getText().toString());
        form.eventname.setText("回访两位重点客户");
        form.add.performClick();
        // Saving finishes the editor. Both the store and the still-open detail title must then
        // show the new name.
        waitUntil(() -> editing.get().isFinishing());
        assertEquals("回访两位重点客户", server.store().event("e1").title);
        assertEquals("回访两位重点客户", ((TextView) detail.findViewById(R.id.sdd_name)).getText().toString());

        detail.findViewById(R.id.right_button).performClick();
        tap("分享事件");
        TeamCheckActivity share = next(TeamCheckActivity.class);
        // Group 2's first person is ticked. The server then lists u3 as the first shared user and
        // sets assignStatus to 3.
        check(share, 2, 0);
        share.findViewById(R.id.right_button).performClick();
        Store.Event e1 = server.store().event("e1");
        waitUntil(share::isFinishing);
        assertEquals("u3", e1.sharedUserIds.get(0));
        assertEquals(3, e1.assignStatus);

        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        detail.findViewById(R.id.right_button).performClick();
        tap("删除事件");
        // Deleting asks again in a second dialog. After 确认 the detail finishes and e1 is gone from
        // the store.
        tap("确认");
        waitUntil(detail::isFinishing);
        assertNull(server.store().event("e1"));

        // The board is still alive, so a second card can be opened after the first detail
        // finished.
        EventDetailActivity other = open(board, "整理周报").get();
        other.findViewById(R.id.right_button).performClick();
        tap("移交事件");
        TeamCheckActivity transfer = next(TeamCheckActivity.class);
        // Transfer picks group 0's first person. The screen then goes to AsMainActivity, and e3's
        // owner becomes u2.
        check(transfer, 0, 0);
        transfer.findViewById(R.id.right_button).performClick();
        next(AsMainActivity.class);
        assertEquals("u2", server.store().event("e3").userId);
    }

    /** Ticks the person at row child of group on the share screen. */
    static void check(TeamCheckActivity screen, int group, int child) {
        TeanCheckFragment people = screen.teanCheckFragment;
        // Waits until every role group has its user list, then idles so the nested rows are laid
        // out before getChildAt reads them.
        waitUntil(() -> people.getRoleListBeans().stream().allMatch(g -> g.getUserInfos() != null));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = people.event_fl.getChildAt(group).findViewById(R.id.el_rv);
        rows.getChildAt(child).findViewById(R.id.ts_view).performClick();
        assertTrue(people.getRoleListBeans().get(group).getUserInfos().get(child).isCheck());
        // Group 1's first person must stay unticked, so callers pick a group other than 1. Both
        // tests here pass group 2 or 0.
        assertFalse(people.getRoleListBeans().get(1).getUserInfos().get(0).isCheck());
    }

    @Test
    public void mentorReachesScoreOfSelfScoredEvent() {
        EventFragment student = AsMainTest.studentBoard(EventBoardTest.board(this, "13800000000"));
        EventDetailActivity detail = open(student, "准备培训材料").get();
        // AppTestBase.tap clicks the score button itself. The dialog heading proves the mentor
        // reached the score dialog of an event that is already self-scored.
        AppTestBase.tap(detail.set_fen);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "事件评分(0-10分之间)"));
    }

    @Test
    public void editorRecreatedOnce() {
        EventFragment board = EventBoardTest.board(this, "13800000000");
        EventDetailActivity detail = open(board, "回访重点客户").get();
        detail.findViewById(R.id.right_button).performClick();
        tap("编辑事件");
        ActivityController<EditEventFragmentActivity> editing = Robolectric.buildActivity(EditEventFragmentActivity.class, nextIntent()).setup();
        // After the editor activity is recreated, its fragment manager must hold exactly one
        // EditEventFragment.
        editing.recreate();
        assertEquals(1, editing.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof EditEventFragment).count());
    }
}

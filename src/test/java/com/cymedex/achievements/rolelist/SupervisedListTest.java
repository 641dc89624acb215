/*
 * Opens one's mentors, students or colleagues from the pay page; each entry view there starts the
 * same SupervisedListActivity with a different list. The tests check adding by phone and the
 * refusal of an unknown phone. They also cover the screens a row opens, removal by long-press, and
 * that no loading dialog is left behind.
 */
package com.cymedex.achievements.rolelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.chat.PrivateChatActivity;
import com.cymedex.achievements.event.SupervisedListActivity;
import com.cymedex.achievements.login.bean.UserInfo;
import com.cymedex.achievements.my_ac.As_MyFragment;
import com.cymedex.achievements.view.LoadingDialogManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The lists of one's mentors and students opened from the pay page.
 */
public class SupervisedListTest extends AppTestBase {

    /** The list of type (0 mentors, 2 students) of the user signed in with phone. */
    SupervisedListActivity list(String phone, int entry) {
        // entry is the id of the view tapped on the pay page: sjd for mentors, mjd for students
        // and ats for colleagues, as used below.
        AsMainActivity main = asMain(phone);
        main.findViewById(R.id.tab_ac).performClick();
        ((As_MyFragment) main.fragments[3]).inf.findViewById(entry).performClick();
        return next(SupervisedListActivity.class);
    }

    @Test
    public void mentorAddedByPhoneAndOpenedForChat() {
        SupervisedListActivity mentors = list("13800000002", R.id.sjd);
        assertEquals("我的导师", ((android.widget.TextView) mentors.findViewById(R.id.title_title)).getText().toString());
        waitUntil(() -> findText(mentors.sl_rv, "张明") != null);
        // A phone of nobody is refused, and the list reloaded still shows the mentors.
        List<UserInfo> before = mentors.baseResult;
        tap(mentors.findViewById(R.id.right_button));
        mentors.editView.tv.setText("13900000000");
        mentors.editView.ok_tv.performClick();
        // A refusal reloads the list into a new baseResult, so the wait compares references, not
        // contents.
        waitUntil(() -> mentors.baseResult != before);
        assertEquals("无此用户", ShadowToast.getTextOfLatestToast());
        assertNotNull(findText(mentors.sl_rv, "张明"));

        tap(mentors.findViewById(R.id.right_button));
        mentors.editView.tv.setText("13800000001");
        mentors.editView.ok_tv.performClick();
        // The request goes to u2 with type 1, the type the stored mentor request carries.
        waitUntil(() -> server.store().relations.size() == 1 && server.store().relations.get(0).toUserId.equals("u2"));
        assertEquals(1, server.store().relations.get(0).type);

        row(mentors.sl_rv, "张明").findViewById(R.id.ts_view).performClick();
        Intent chat = nextIntent();
        assertEquals(PrivateChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens with the mentor's id, u1, as chatUserId.
        assertEquals("u1", chat.getStringExtra("chatUserId"));
    }

    @Test
    public void studentOpensBoardAndIsRemovedByLongPress() {
        SupervisedListActivity students = list("13800000000", R.id.mjd);
        waitUntil(() -> findText(students.sl_rv, "王芳") != null);
        row(students.sl_rv, "王芳").findViewById(R.id.ts_view).performClick();
        Intent board = nextIntent();
        assertEquals(AsMainActivity.class.getName(), board.getComponent().getClassName());
        // A student row opens the main board in supervising mode for that student, u3.
        assertTrue(board.getBooleanExtra("supervise", false));
        assertEquals("u3", board.getStringExtra("userId"));

        ((ViewGroup) students.sl_rv.getChildAt(0)).findViewById(R.id.ts_view).performLongClick();
        // The long-press opens the adapter's tips dialog, and its ok removes the student. The wait
        // ends once the adapter has no rows, after which the store must hold no mentor link from
        // u1 to u3.
        students.viewmyusersAdapter.tipsView.ok_tv.performClick();
        waitUntil(() -> students.viewmyusersAdapter.getItemCount() == 0);
        assertFalse(server.store().isMentorOf("u1", "u3"));
    }

    @Test
    public void colleaguesListIsNotLeftLoading() {
        AsMainActivity main = asMain("13800000000");
        main.findViewById(R.id.tab_ac).performClick();
        // The board and the pay page have loaded.
        waitUntil(() -> LoadingDialogManager.newInstance().loadingDialog == null);
        ((As_MyFragment) main.fragments[3]).inf.findViewById(R.id.ats).performClick();
        SupervisedListActivity colleagues = next(SupervisedListActivity.class);
        assertEquals("我的同事", ((android.widget.TextView) colleagues.findViewById(R.id.title_title)).getText().toString());
        // The earlier wait cleared the dialog left by the board and pay page, so a dialog found
        // now would come from the colleagues list.
        assertNull(LoadingDialogManager.newInstance().loadingDialog);
    }
}

/*
 * Robolectric tests of the main screen of the performance app (appType 1). Each test logs in
 * through main(), which blocks until the board's event list adapter holds rows, and then drives
 * the bottom tab bar. The tab test checks the greeting, the unread badge on the people tab, equal
 * tab widths and which entry of the fragments array shows after each tap. studentBoard walks from
 * the people tab to the first student's board; the supervision test here and EventCreateTest reuse
 * it. The avatar test follows an image pick through to the stub server's store and the saved
 * preferences.
 */
package com.cymedex.achievements.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.my_ac.As_MyNewFragment;
import com.cymedex.achievements.rolelist.RoleListFragment;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import org.robolectric.RuntimeEnvironment;


import stubserver.Store;

import org.junit.Test;

/**
 * logIn, loginScreen, next, nextIntent, tap, waitUntil, pickImage and server are used unqualified,
 * so they come from AppTestBase.
 */
public class AsMainTest extends AppTestBase {

    /** Logs in as 13800000000 in the performance app and waits for the board. */
    AsMainActivity main() {
        // Set before logging in, so the main screen built afterwards is the performance app's and
        // fragments[0] can be cast to EventFragment.
        MyApplication.appType = 1;
        logIn(loginScreen(), "13800000000");
        AsMainActivity main = next(AsMainActivity.class);
        EventFragment board = (EventFragment) main.fragments[0];
        // The server's event list arrives asynchronously, so waiting for at least one adapter row
        // keeps later reads of the board from racing that reply.
        waitUntil(() -> board.newEventListAdapter.getItemCount() > 0);
        return main;
    }

    @Test
    public void tabsBoardMemberInfoAndUnreadBadge() {
        AsMainActivity main = main();
        EventFragment board = (EventFragment) main.fragments[0];
        // name1 and name2 show the signed-in user's greeting and job title, taken from the stub
        // server's data.
        assertEquals("Hello 张明", board.name1.getText().toString());
        assertEquals("总经理", board.name2.getText().toString());
        // The student's unread message marks the people tab.
        waitUntil(() -> main.findViewById(R.id.role_tip).getVisibility() == View.VISIBLE);

        // Each of the five tabs has its share of the bar and is reached by touch.
        int[] tabs = {R.id.tab_event, R.id.tab_role, R.id.tab_add, R.id.tab_ac, R.id.tab_my};
        // Each tab must be the bar's width divided by five, within one pixel for rounding; for
        // example, a 1000 px bar gives 200 px per tab.
        for (int tab : tabs) {
            assertEquals(main.findViewById(R.id.tab_bar).getWidth() / 5f, main.findViewById(tab).getWidth(), 1);
        }
        tap(main.findViewById(R.id.tab_my));
        // The my-page fragment is at index 2 although its tab is the fifth. The array order is
        // event 0, people 1, my 2 and targets 3, so it does not follow the tab order.
        As_MyNewFragment my = (As_MyNewFragment) main.fragments[2];
        assertTrue(my.isVisible());
        assertTrue(board.isHidden());
        // memberInfo is filled by a separate asynchronous load, so it is awaited before its first
        // product is read.
        waitUntil(() -> my.memberInfo != null);
        assertEquals("P1001", my.memberInfo.getProducts().get(0));

        tap(main.findViewById(R.id.tab_role));
        assertTrue(main.fragments[1] instanceof RoleListFragment && main.fragments[1].isVisible());
        tap(main.findViewById(R.id.tab_ac));
        assertTrue(main.fragments[3].isVisible());
        tap(main.findViewById(R.id.tab_event));
        assertTrue(board.isVisible());
        tap(main.findViewById(R.id.tab_add));
        // The add tab starts a separate activity instead of switching fragments, and nextIntent
        // returns the intent that tab started.
        assertEquals(AddEventOrTargetActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    /** From the signed-in mentor's board: people tab, students, the first one's board. */
    static EventFragment studentBoard(EventFragment mentorBoard) {
        // Needs only the fragment, so other test classes can call it with the board they already
        // hold.
        AsMainActivity main = (AsMainActivity) mentorBoard.getActivity();
        main.findViewById(R.id.tab_role).performClick();
        RoleListFragment people = (RoleListFragment) main.fragments[1];
        // After a3 is clicked, the wait needs both the users of roleListBeans entry 2 and a row
        // drawn in event_fl before the student list is read.
        people.a3.performClick();
        waitUntil(() -> people.roleListBeans.get(2).getUserInfos() != null && people.event_fl.getChildCount() > 0);
        RecyclerView students = people.event_fl.getChildAt(0).findViewById(R.id.el_rv);
        waitUntil(() -> students.getChildCount() > 0);
        // ts_view on the first student row opens that student's board as a new AsMainActivity,
        // which next returns.
        students.getChildAt(0).findViewById(R.id.ts_view).performClick();
        AsMainActivity student = next(AsMainActivity.class);
        EventFragment board = (EventFragment) student.fragments[0];
        // Same wait as in main(): the student's events must be loaded before the board is
        // returned.
        waitUntil(() -> board.newEventListAdapter.getItemCount() > 0);
        return board;
    }

    @Test
    public void studentFromPeopleListOpensSupervisedBoard() {
        AsMainActivity main = main();
        EventFragment board = studentBoard((EventFragment) main.fragments[0]);
        AsMainActivity student = (AsMainActivity) board.getActivity();
        // Supervision is flagged on both the activity and the adapter, and in that mode the people
        // and my tabs are gone.
        assertTrue(student.supervise);
        assertEquals("Hello 王芳", board.name1.getText().toString());
        assertTrue(board.newEventListAdapter.supervise);
        assertEquals(View.GONE, student.findViewById(R.id.tab_role).getVisibility());
        assertEquals(View.GONE, student.findViewById(R.id.tab_my).getVisibility());
        // The add button assigns an event to the student.
        student.findViewById(R.id.tab_add).performClick();
        Intent add = nextIntent();
        assertEquals(AddEventOrTargetActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("supervise", false));
        // u3 is the student's id in the stub store, so the add screen is told whose board it
        // creates the event on.
        assertEquals("u3", add.getStringExtra("userId"));
    }

    @Test
    public void avatarPickedOnMyPageIsSavedAndShown() throws Exception {
        AsMainActivity main = main();
        main.findViewById(R.id.tab_my).performClick();
        As_MyNewFragment my = (As_MyNewFragment) main.fragments[2];
        // sccess opens the profile editing view. Storage and camera are granted before the face
        // tap, which starts the image pick.
        my.inf.findViewById(R.id.sccess).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        my.editUserView.face.performClick();
        // The picked file is 3 bytes long, which is the length checked on the server copy below.
        pickImage(main, "face.png", 3);

        // u1 is the signed-in user's record in the stub store.
        Store.User user = server.store().users.get("u1");
        // The wait needs a non-empty avatarId that also equals the one saved in SharedPreferences,
        // so both the upload and the local save have happened.
        waitUntil(() -> !user.avatarId.isEmpty() && user.avatarId.equals(SharedPreferencesUtils.getString(main, "avatarId")));
        assertEquals(3, server.file(user.avatarId).length);
        // The profile dialog took the new avatar, so saving it keeps it.
        assertEquals(user.avatarId, my.editUserView.imgid);
    }
}

package com.cymedex.achievements.rolelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.adapter.ViewmyusersAdapter;
import com.cymedex.achievements.login.LoginActivity;
import com.cymedex.achievements.my_ac.As_MyNewFragment;
import com.cymedex.achievements.view.LoadingDialogManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import stubserver.Store;

/**
 * The people tab: colleagues, mentors and students, requests sent by phone and answered by the
 * other user, and removal by long-press.
 */
public class PeopleTest extends AppTestBase {

    public static RoleListFragment people(AsMainActivity main) {
        main.findViewById(R.id.tab_role).performClick();
        return (RoleListFragment) main.fragments[1];
    }

    /** The user rows of the one group the list shows, once it has some. */
    public static RecyclerView users(RoleListFragment people) {
        waitUntil(() -> people.event_fl.getChildCount() > 0);
        return people.event_fl.getChildAt(0).findViewById(R.id.el_rv);
    }

    static void addRequest(Store store, String from, String to, int type) {
        Store.Relation r = new Store.Relation();
        r.id = store.newId("r");
        r.fromUserId = from;
        r.toUserId = to;
        r.type = type;
        store.relations.add(r);
    }

    @Test
    public void colleagueRequestReachesTheOtherWhoAccepts() {
        AsMainActivity main = asMain("13800000002");
        RoleListFragment people = people(main);
        people.a1.performClick();
        waitUntil(() -> people.event_fl.getChildCount() > 0);
        people.event_fl.getChildAt(0).findViewById(R.id.add).performClick();
        people.roleListAdapter.editView.tv.setText("13800000000");
        people.roleListAdapter.editView.ok_tv.performClick();
        waitUntil(() -> server.store().relations.size() == 1);

        // Wang Fang signs out; Zhang Ming signs in and finds the request in the people tab.
        main.findViewById(R.id.tab_my).performClick();
        ((As_MyNewFragment) main.fragments[2]).inf.findViewById(R.id.out).performClick();
        logIn(next(LoginActivity.class), "13800000000");
        RoleListFragment mine = people(next(AsMainActivity.class));
        waitUntil(() -> mine.editView3 != null);
        assertEquals("王芳", mine.editView3.title.getText().toString());
        assertEquals("请求添加你为同事", mine.editView3.title1.getText().toString());
        mine.a1.performClick();
        mine.editView3.ok_tv.performClick();
        waitUntil(() -> findText(users(mine), "王芳") != null);
        assertTrue(server.store().areColleagues("u1", "u3"));
    }

    @Test
    public void requestsAreAnsweredOneAfterAnother() {
        Store store = server.store();
        addRequest(store, "u3", "u1", 2);
        addRequest(store, "u2", "u1", 1);
        RoleListFragment people = people(asMain("13800000000"));
        waitUntil(() -> people.editView3 != null);
        assertEquals("王芳", people.editView3.title.getText().toString());
        people.editView3.ok_err.performClick();
        // The next request follows: Li Hua asks Zhang Ming to be his mentor.
        assertEquals("李华", people.editView3.title.getText().toString());
        assertEquals("请求添加你为导师", people.editView3.title1.getText().toString());
        people.a3.performClick();
        people.editView3.ok_tv.performClick();
        waitUntil(() -> findText(users(people), "李华") != null);
        assertTrue(store.isMentorOf("u1", "u2"));
        assertFalse(store.areColleagues("u1", "u3"));
        assertEquals(2, store.relations.get(0).state);
    }

    @Test
    public void colleagueAndStudentRemovedByLongPress() {
        Store.Colleague colleague = new Store.Colleague();
        colleague.userId = "u1";
        colleague.colleagueId = "u4";
        server.store().colleagues.add(colleague);
        server.store().users.get("u4").name = "赵六";
        RoleListFragment people = people(asMain("13800000000"));

        // Li Hua, the seeded colleague, goes first, then Zhao Liu.
        people.a1.performClick();
        remove(people, "李华");
        remove(people, "赵六");
        assertTrue(server.store().colleagues.isEmpty());

        people.a3.performClick();
        remove(people, "王芳");
        assertFalse(server.store().isMentorOf("u1", "u3"));
        assertEquals(View.VISIBLE, people.nouser_tip.getVisibility());
    }

    /** Long-presses the user shown as name, confirms, and waits until the list no longer shows it. */
    static void remove(RoleListFragment people, String name) {
        RecyclerView users = users(people);
        waitUntil(() -> findText(users, name) != null);
        row(users, name).findViewById(R.id.ts_view).performLongClick();
        ((ViewmyusersAdapter) users.getAdapter()).tipsView.ok_tv.performClick();
        waitUntil(() -> findText(users, name) == null);
    }

    @Test
    public void leavingWhileARemovalIsSentShowsNothingLater() {
        ActivityController<AsMainActivity> main = asMainScreen("13800000000");
        RoleListFragment people = people(main.get());
        people.a1.performClick();
        RecyclerView users = users(people);
        waitUntil(() -> findText(users, "李华") != null);
        row(users, "李华").findViewById(R.id.ts_view).performLongClick();
        int toasts;
        // The server answers only once the screen is gone.
        synchronized (server.store()) {
            ((ViewmyusersAdapter) users.getAdapter()).tipsView.ok_tv.performClick();
            main.pause().stop().destroy();
            toasts = ShadowToast.shownToastCount();
        }
        waitUntil(() -> server.store().colleagues.isEmpty());
        long left = System.currentTimeMillis();
        waitUntil(() -> System.currentTimeMillis() - left > 1000);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void leavingTheMainScreenBeforeTheUnreadMarksLoad() {
        ActivityController<AsMainActivity> main = asMainScreen("13800000000");
        leave(main);
        // Back on the screen, the unread marks are asked again; the server answers only once the
        // screen is gone.
        List<Throwable> crashes = uncaught(() -> {
            synchronized (server.store()) {
                back(main);
                main.pause().stop().destroy();
            }
        });
        // Errors of the unread marks' replies only; the board's own list is another job.
        StringWriter traces = new StringWriter();
        crashes.forEach(e -> e.printStackTrace(new PrintWriter(traces)));
        assertFalse(traces.toString(), traces.toString().contains("UnreadPresenter"));
    }

    /** The performance product's main screen of phone, once it has loaded. */
    ActivityController<AsMainActivity> asMainScreen(String phone) {
        MyApplication.appType = 1;
        logIn(loginScreen(), phone);
        ActivityController<AsMainActivity> main = open(AsMainActivity.class);
        waitUntil(() -> LoadingDialogManager.newInstance().size == 0);
        return main;
    }

    @Test
    public void phoneOfNoUserSendsNoRequest() {
        RoleListFragment people = people(asMain("13800000000"));
        waitUntil(() -> people.event_fl.getChildCount() > 0);
        // The mentors group is shown first; its add button asks for a mentor.
        people.event_fl.getChildAt(0).findViewById(R.id.add).performClick();
        assertEquals("添加导师", people.roleListAdapter.editView.title.getText().toString());
        people.roleListAdapter.editView.tv.setText("13900000000");
        people.roleListAdapter.editView.ok_tv.performClick();
        waitUntil(() -> "无此用户".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.store().relations.isEmpty());
    }
}

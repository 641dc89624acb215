/*
 * Drives the performance product's main screen through Robolectric against the stub server. Each
 * test checks both what the screens show and what server.store() holds afterward. The helpers pay
 * and history open a screen and block in waitUntil until its data has been bound, so every test
 * starts from loaded views; next and nextIntent pick up whatever a click started. Every test signs
 * in with the same phone, whose user is u1 in the store.
 */
package com.cymedex.achievements.my_ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.agentweb.AgentWebH5Activity;
import com.cymedex.achievements.event.EventFragment;
import com.cymedex.achievements.event.ScheduleEventFragment;
import com.cymedex.achievements.event.SetTargetTemplateActivity;
import com.cymedex.achievements.login.LoginActivity;
import com.cymedex.achievements.rolelist.PeopleTest;
import com.cymedex.achievements.rolelist.RoleListFragment;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.team.bean.EventDetailBoxBean;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.Store;

/**
 * The performance product's "my" and pay pages and the screens they open.
 */
public class MyPageTest extends AppTestBase {

    /** The pay page of the user signed in with phone, once this month's pay shows. */
    As_MyFragment pay(AsMainActivity main) {
        main.findViewById(R.id.tab_ac).performClick();
        // Index 3 of the main activity's fragments array is the pay page that tab_ac shows; the
        // cast fails if that order changes.
        As_MyFragment pay = (As_MyFragment) main.fragments[3];
        // Any text other than "¥0" is taken as the sign that the pay has been bound, so a user
        // whose pay really reads "¥0" would never pass this wait.
        waitUntil(() -> !pay.p1.getText().toString().equals("¥0"));
        return pay;
    }

    /**
     * Edits the first month's base pay in the history and checks that it reaches the store; the
     * pay page shows the seeded 3000 as "¥3000.0", and the row shows it as "3000.00".
     */
    @Test
    public void paySettingsAreSavedAndReadBack() {
        As_MyFragment pay = pay(asMain("13800000000"));
        assertEquals("¥3000.0", pay.p1.getText().toString());
        pay.inf.findViewById(R.id.jx_his).performClick();
        AchievementsDetailListActivity history = next(AchievementsDetailListActivity.class);
        RecyclerView months = history.findViewById(R.id.adl_rv);
        waitUntil(() -> months.getChildCount() > 0);
        EditText basic = months.getChildAt(0).findViewById(R.id.basicSalary);
        assertEquals("3000.00", basic.getText().toString());
        // The field is tapped and its focus checked before typing, so the text enters a focused
        // field as a user's would.
        tap(basic);
        assertTrue(basic.hasFocus());
        basic.setText("3500");
        tap(history.findViewById(R.id.right_button));
        // The save goes through the server, so the test waits for the stored value and then for
        // the toast instead of asserting at once.
        waitUntil(() -> server.store().salary("u1").basicSalary == 3500);
        waitUntil(() -> ShadowToast.showedToast("保存成功"));
        // The goal pay was not edited and must read exactly 500 after the save (delta 0).
        assertEquals(500, server.store().salary("u1").goalSalary, 0);
        tap(history.findViewById(R.id.title_back));
        assertTrue(history.isFinishing());
    }

    /**
     * Types 3500 into the first row, then scrolls far enough that rows are recycled, scrolls back
     * and saves. The store must hold 3500, so the edit has to live in the list's data and not only
     * in a view that was rebound.
     */
    @Test
    public void payEditedInTheFirstRowSurvivesScrollingTheMonths() {
        // A year of past months, each with an event, so the rows are scrolled and recycled.
        for (int k = 1; k <= 12; k++) {
            Store.Event past = new Store.Event();
            past.id = "p" + k;
            past.userId = "u1";
            past.title = "往月事件" + k;
            // endTime steps back 31 days per k (86_400_000 ms a day): k = 1 is 31 days ago and k =
            // 12 is 372 days ago. Since no month is longer than 31 days, each event falls in a
            // different month.
            past.endTime = System.currentTimeMillis() - k * 31L * 86_400_000L;
            server.store().events.put(past.id, past);
        }
        AchievementsDetailListActivity history = history(pay(asMain("13800000000")));
        RecyclerView months = history.findViewById(R.id.adl_rv);
        EditText basic = months.getChildAt(0).findViewById(R.id.basicSalary);
        tap(basic);
        basic.setText("3500");
        for (int k = 0; k < 12; k++) {
            // After each 400-pixel scroll, the main looper is idled so the list lays out, recycles
            // and rebinds rows before the next scroll.
            months.scrollBy(0, 400);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Scrolling back before saving puts the first row on screen again, bound afresh.
        months.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        tap(history.findViewById(R.id.right_button));
        waitUntil(() -> ShadowToast.showedToast("保存成功"));
        assertEquals(3500, server.store().salary("u1").basicSalary, 0);
    }

    /**
     * A lone "." typed into the event pay field must not wipe it: the saved event pay must still
     * be 1000.
     */
    @Test
    public void aSalaryStartedWithAPointKeepsItsValue() {
        AchievementsDetailListActivity history = history(pay(asMain("13800000000")));
        // Only rows laid out on screen are reachable through getChildAt, which the history
        // helper's wait guarantees.
        EditText event = ((RecyclerView) history.findViewById(R.id.adl_rv)).getChildAt(0).findViewById(R.id.eventSalary);
        tap(event);
        event.setText(".");
        tap(history.findViewById(R.id.right_button));
        waitUntil(() -> ShadowToast.showedToast("保存成功"));
        assertEquals(1000, server.store().salary("u1").eventSalary, 0);
    }

    /**
     * Opens the history and leaves it while the server is held back, so the reply lands on a
     * destroyed screen.
     */
    @Test
    public void leavingThePayHistoryBeforeItLoads() {
        As_MyFragment pay = pay(asMain("13800000000"));
        // The server answers only once the screen is gone.
        assertEquals(new ArrayList<>(), uncaught(() -> {
            // uncaught returns the throwables it caught around this block. Comparing that result
            // with an empty ArrayList requires that the late reply threw nothing.
            synchronized (server.store()) {
                pay.inf.findViewById(R.id.jx_his).performClick();
                // open returns a controller for the screen the click asked for, so its lifecycle
                // can be driven to destroy by hand while the lock is still held.
                ActivityController<AchievementsDetailListActivity> history = open(AchievementsDetailListActivity.class);
                tap(history.get().findViewById(R.id.title_back));
                history.pause().stop().destroy();
            }
        }));
    }

    /** The pay history opened from the pay page, once its months show. */
    static AchievementsDetailListActivity history(As_MyFragment pay) {
        // The wait for at least one row means the months have been loaded and laid out, so callers
        // can read getChildAt(0) at once.
        pay.inf.findViewById(R.id.jx_his).performClick();
        AchievementsDetailListActivity history = next(AchievementsDetailListActivity.class);
        waitUntil(() -> ((RecyclerView) history.findViewById(R.id.adl_rv)).getChildCount() > 0);
        return history;
    }

    /**
     * Adds a monthly target through the blank input row and saves it. It then reopens the screen
     * and finds the target in this month's history with the typed amount and typeStatus 2.
     */
    @Test
    public void monthlyTargetSavedIsReadBack() {
        AsMainActivity main = asMain("13800000000");
        As_MyFragment pay = pay(main);
        pay.inf.findViewById(R.id.smt).performClick();
        SetMonthlyTargetActivity targets = next(SetMonthlyTargetActivity.class);
        waitUntil(() -> targets.smt_mbrl.getChildCount() > 0);
        View row = targets.smt_mbrl.getChildAt(0);
        EditText title = row.findViewById(R.id.title);
        EditText amount = row.findViewById(R.id.detail);
        // Each field gets focus before its text is set, the same tap-then-type order the pay tests
        // use.
        title.requestFocus();
        title.setText("新签合同");
        amount.requestFocus();
        amount.setText("50000");
        tap(targets.findViewById(R.id.smt_ok));
        waitUntil(targets::isFinishing);

        pay.inf.findViewById(R.id.smt).performClick();
        SetMonthlyTargetActivity again = next(SetMonthlyTargetActivity.class);
        // The history list fills asynchronously, so target is polled until it finds the title
        // instead of returning null.
        waitUntil(() -> target(again, "新签合同") != null);
        assertEquals("50000", target(again, "新签合同").getDescription());
        assertEquals(2, target(again, "新签合同").getTypeStatus());
        // The blank row's delete icon removes it.
        tap(again.smt_mbrl.getChildAt(0).findViewById(R.id.stt_add));
        // Zero items after one removal shows the blank row was the only row left in the input
        // list.
        assertEquals(0, again.setMonthTargetAdapter.getItemCount());
    }

    /** The target titled title among this month's in the history list, or null. */
    static EventDetailBean target(SetMonthlyTargetActivity screen, String title) {
        // A list that is not yet set counts as no match, so the waitUntil calls around target keep
        // polling.
        if (screen.setMonthTargetHistoryAdapter.eventDetailBoxBeans == null) {
            return null;
        }
        for (EventDetailBoxBean month : screen.setMonthTargetHistoryAdapter.eventDetailBoxBeans) {
            for (EventDetailBean e : month.getEventDetailBeans()) {
                // Only the month group whose title equals the string DateUtil.getStringDateYM()
                // returns is searched. A target with the same title in another month is skipped,
                // and the first match wins.
                if (month.getTitle().equals(DateUtil.getStringDateYM()) && title.equals(e.getTitle())) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Checks the blank-row guard, then that a saved template comes back from the server with a
     * department and as not custom, and that adding stops at three rows.
     */
    @Test
    public void templatesAreReadBackAndAtMostThree() {
        As_MyFragment pay = pay(asMain("13800000000"));
        pay.inf.findViewById(R.id.mb).performClick();
        SetTargetTemplateActivity templates = next(SetTargetTemplateActivity.class);
        waitUntil(() -> templates.stt_rv.getChildCount() == 1);
        // 保存 with the blank row untouched asks for it to be filled.
        tap(findText(templates.getWindow().getDecorView(), "保存"));
        // findText locates the view showing "保存"; with the row still blank, the screen refuses
        // with "请填写完整".
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        ((EditText) templates.stt_rv.getChildAt(0).findViewById(R.id.stt_de)).setText("回款");
        // The save handler is called with null for its view, so it must not use that argument.
        templates.stt_ok(null);
        waitUntil(templates::isFinishing);
        // The department d1 was never typed; the saved template gets it from the screen.
        assertEquals("d1", server.store().templates.get(0).departmentId);

        pay.inf.findViewById(R.id.mb).performClick();
        SetTargetTemplateActivity again = next(SetTargetTemplateActivity.class);
        waitUntil(() -> !again.setTargetTemplateAdapter.getEventTemplateBeans().isEmpty());
        assertEquals("回款", again.setTargetTemplateAdapter.getEventTemplateBeans().get(0).getTitle());
        assertFalse(again.setTargetTemplateAdapter.getEventTemplateBeans().get(0).isCustom());
        // The add button of the last row adds up to three templates, then refuses.
        for (int i = 0; i < 3; i++) {
            // Before each tap, the laid-out rows must match the adapter's count, so the last child
            // really is the newest row.
            waitUntil(() -> again.stt_rv.getChildCount() == again.setTargetTemplateAdapter.getItemCount());
            again.stt_rv.getChildAt(again.stt_rv.getChildCount() - 1).findViewById(R.id.stt_add).performClick();
        }
        // However many taps were accepted, the count ends at 3 and the latest toast shows that an
        // add was refused.
        assertEquals(3, again.setTargetTemplateAdapter.getItemCount());
        assertEquals("模版最多可设置3个", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Records 60.5 as the finished value of a target on the board. It then checks that the monthly
     * history lists that target with "0%".
     */
    @Test
    public void targetWithoutGoalAndADecimalValueListsInHistory() {
        AsMainActivity main = asMain("13800000000");
        EventFragment board = (EventFragment) main.fragments[0];
        // The pager adapter exists only after the board loads; with 4 pages, index 3 is the fourth
        // target.
        waitUntil(() -> board.baseFragmentPagerAdapter != null && board.baseFragmentPagerAdapter.getCount() == 4);
        // Passing false switches pages without animation, and idling the looper lets the page's
        // fragment be created before getItem is read.
        board.event_vp.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        ScheduleEventFragment satisfaction = (ScheduleEventFragment) board.baseFragmentPagerAdapter.getItem(3);
        assertEquals("客户满意度", satisfaction.eventDetailBean.getTitle());
        // Appending to the dialog field's Editable types "60.5" after any existing text instead of
        // replacing it.
        tap(satisfaction.nowvalue);
        ((Editable) satisfaction.editCompletionRateView.tv.getText()).append("60.5");
        tap(satisfaction.editCompletionRateView.ok_tv);
        // The store keeps finished as a string, so "60.5" is compared as text.
        waitUntil(() -> "60.5".equals(server.store().event("t2").finished));

        pay(main).inf.findViewById(R.id.smt).performClick();
        SetMonthlyTargetActivity targets = next(SetMonthlyTargetActivity.class);
        waitUntil(() -> target(targets, "客户满意度") != null);
        shadowOf(Looper.getMainLooper()).idle();
        View row = row(targets.smt_his_rv.getChildAt(0).findViewById(R.id.el_rv), "客户满意度");
        // Although 60.5 was recorded, this target's history row must show "0%".
        assertEquals("0%", ((TextView) row.findViewById(R.id.detail)).getText().toString());
    }

    /**
     * Creates three template rows, types into them out of order and deletes the first one. It then
     * checks that each remaining row keeps its own title, both in the adapter and in its EditText.
     */
    @Test
    public void templateTitlesStayWithTheirRowsAfterADelete() {
        As_MyFragment pay = pay(asMain("13800000000"));
        pay.inf.findViewById(R.id.mb).performClick();
        SetTargetTemplateActivity templates = next(SetTargetTemplateActivity.class);
        waitUntil(() -> templates.stt_rv.getChildCount() == 1);
        // Three new templates; the last one typed in is the second.
        for (int i = 0; i < 2; i++) {
            // stt_add on the last row adds a row: starting from 1 row, taps on rows 0 and 1 give
            // 3. Idling binds each new row before its index is read.
            tap(templates.stt_rv.getChildAt(i).findViewById(R.id.stt_add));
            shadowOf(Looper.getMainLooper()).idle();
        }
        String[] titles = {"回款", "拜访", "签约"};
        for (int i : new int[]{2, 0, 1}) {
            EditText title = templates.stt_rv.getChildAt(i).findViewById(R.id.stt_de);
            tap(title);
            title.setText(titles[i]);
        }
        // The first one's delete icon removes it; the others keep their titles.
        tap(templates.stt_rv.getChildAt(0).findViewById(R.id.stt_add));
        // stt_add on row 0 deletes here because row 0 is no longer the last row; idling lets the
        // list remove it and rebind the rest.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, templates.stt_rv.getChildCount());
        // The titles were 回款, 拜访, 签约 at rows 0, 1, 2. Removing row 0 must move 拜访 to 0 and 签约 to
        // 1, and the rebound EditText at row 0 must show 拜访, not the deleted title.
        assertEquals("拜访", templates.setTargetTemplateAdapter.getEventTemplateBeans().get(0).getTitle());
        assertEquals("签约", templates.setTargetTemplateAdapter.getEventTemplateBeans().get(1).getTitle());
        assertEquals("拜访", ((EditText) templates.stt_rv.getChildAt(0).findViewById(R.id.stt_de)).getText().toString());
    }

    /**
     * Follows the path from the students group to a student's board, then through its face button
     * to the student's pay page. That page's history opens for the student, with no save button.
     */
    @Test
    public void studentPerformanceOpensFromTheStudentsBoard() {
        RoleListFragment people = PeopleTest.people(asMain("13800000000"));
        // a3 switches the people tab to the students group.
        people.a3.performClick();
        RecyclerView students = PeopleTest.users(people);
        waitUntil(() -> findText(students, "王芳") != null);
        students.getChildAt(0).findViewById(R.id.ts_view).performClick();
        AsMainActivity board = next(AsMainActivity.class);
        ((EventFragment) board.fragments[0]).face.performClick();

        AcMyActivity student = next(AcMyActivity.class);
        // AcMyActivity hosts the pay page in main_fl, so the page is fetched from its fragment
        // manager rather than from a fragments array.
        As_MyFragment page = (As_MyFragment) student.getSupportFragmentManager().findFragmentById(R.id.main_fl);
        assertEquals("学生绩效", ((TextView) page.inf.findViewById(R.id.title)).getText().toString());
        // The student's pay reads "¥2000.0", unlike the signed-in user's "¥3000.0".
        waitUntil(() -> page.p1.getText().toString().equals("¥2000.0"));
        page.inf.findViewById(R.id.jx_his).performClick();
        AchievementsDetailListActivity history = next(AchievementsDetailListActivity.class);
        assertTrue(history.getIntent().getBooleanExtra("supervise", false));
        assertEquals("u3", history.getIntent().getStringExtra("userId"));
        // right_button is the save button of the history; in supervise mode it is gone.
        assertEquals(View.GONE, history.findViewById(R.id.right_button).getVisibility());
    }

    @Test
    public void afterSalesPageAndStatement() throws Exception {
        As_MyFragment pay = pay(asMain("13800000000"));
        waitUntil(() -> pay.shcl.getVisibility() == View.VISIBLE);
        pay.shcl.performClick();
        // nextIntent returns the started intent, which Robolectric does not launch, so the web
        // activity is built from it by hand.
        Intent intent = nextIntent();
        String url = "file:///android_asset/index.html?mobile=13800000000&productTypeId=P1001";
        assertEquals(url, intent.getStringExtra("url"));
        AgentWebH5Activity web = Robolectric.buildActivity(AgentWebH5Activity.class, intent).setup().get();
        // The WebView's shadow records the last URL loaded, which must be the one the intent
        // carried.
        assertEquals(url, shadowOf(web.agentWeb.getWebCreator().getWebView()).getLastLoadedUrl());
        // This screen does not close from the title bar, so it shows no back label.
        assertFalse(web.findViewById(R.id.title_back).isShown());
        // read returns the first byte or -1 at the end of the stream, so a value above 0 means the
        // asset opened and is not empty.
        assertTrue(web.getAssets().open("index.html").read() > 0);

        // The view id setMonthlyTarget opens the organizational statement here; the monthly
        // targets screen is opened by smt.
        pay.inf.findViewById(R.id.setMonthlyTarget).performClick();
        OrganizationalStatementActivity statement = next(OrganizationalStatementActivity.class);
        assertEquals(3, statement.os_rv.getAdapter().getItemCount());
    }

    @Test
    public void profileAboutFeedbackAndLogout() {
        AsMainActivity main = asMain("13800000000");
        main.findViewById(R.id.tab_my).performClick();
        // fragments[2] is the "my" page behind tab_my, while [3] is the pay page.
        As_MyNewFragment my = (As_MyNewFragment) main.fragments[2];
        my.inf.findViewById(R.id.sccess).performClick();
        my.editUserView.name.setText("张大明");
        my.editUserView.zw.setText("董事");
        my.editUserView.ok_tv.performClick();
        Store.User user = server.store().users.get("u1");
        // Both the stored user and the username label must show the new name, so the wait covers
        // the server write and the page's refresh.
        waitUntil(() -> user.name.equals("张大明") && "张大明".equals(((TextView) my.inf.findViewById(R.id.username)).getText().toString()));
        assertEquals("董事", user.jobTitle);

        my.inf.findViewById(R.id.about).performClick();
        next(AsAboutActivity.class);
        my.inf.findViewById(R.id.feedback).performClick();
        // FeedbackAPI.opened counts openings of feedback; 1 means the single tap opened it once.
        assertEquals(1, FeedbackAPI.opened);
        my.inf.findViewById(R.id.out).performClick();
        next(LoginActivity.class);
        // The default true is passed so that a missing key would fail; logout must have written
        // false.
        assertFalse(SharedPreferencesUtils.getBoolean(main, "login", true));
    }
}

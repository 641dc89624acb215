/*
 * Drives the team tab of ExamMainActivity under Robolectric against a stub server, and checks
 * results both on screen and in the server's store. Each test logs in by phone number: the
 * 13800000001 account reaches the team tab, and the 13800000000 account does not. The test then
 * clicks through TeamFragment and the screens it opens. Views load asynchronously, so every check
 * on a view or toast first waits with waitUntil. The flows share the server store and
 * LoadingDialogManager's size counter, which must fall back to zero once every request has
 * answered, failed ones included.
 */
package com.cymedex.achievements.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.my_exam.HisActivity;
import com.cymedex.achievements.view.LoadingDialogManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.Store;

/**
 * Team management from the admins' team tab. The screen is tall enough for every row.
 */
@Config(qualifiers = "h1200dp")
public class TeamTest extends AppTestBase {

    @Test
    public void adminAddsRenamesAndInvites() {
        // fragments[2] holds the fragment that tabs[2] shows; teamTab has already clicked that
        // tab.
        ActivityController<ExamMainActivity> main = teamTab();
        TeamFragment team = (TeamFragment) main.get().fragments[2];
        // The department list arrives asynchronously, so a known member's name marks that it has
        // loaded.
        waitUntil(() -> findText(team.team_fl, "王芳") != null);
        // The header's organisation name and creator come from the stub server's starting data.
        assertEquals("星河科技", team.name1.getText().toString());
        assertEquals("组织创建者 :李华", team.name2.getText().toString());
        // A department's arrow collapses and expands its members.
        row(team.team_fl, "研发部").findViewById(R.id.team_item_img).performClick();
        waitUntil(() -> findText(team.team_fl, "王芳") == null);
        row(team.team_fl, "研发部").findViewById(R.id.team_item_img).performClick();
        waitUntil(() -> findText(team.team_fl, "王芳") != null);

        team.inflate.findViewById(R.id.addTeam).performClick();
        EditDepartmentNameActivity add = next(EditDepartmentNameActivity.class);
        add.et_et.setText("客服部");
        add.et_button.performClick();
        // The new department is looked for in the fragment of a freshly opened ExamMainActivity,
        // which is why team2 replaces team from here on.
        main = open(ExamMainActivity.class);
        main.get().tabs[2].performClick();
        TeamFragment team2 = (TeamFragment) main.get().fragments[2];
        waitUntil(() -> findText(team2.team_fl, "客服部") != null);

        // Clicking a department's name opens its rename screen; only the arrow image collapses and
        // expands it.
        findText(team2.team_fl, "客服部").performClick();
        leave(main);
        AddTeamActivity rename = next(AddTeamActivity.class);
        rename.jobTitle.setText("售后部");
        rename.right_button.performClick();
        waitUntil(rename::isFinishing);
        // The department is looked up by its new name only after the rename screen finishes, so
        // its id is the renamed one that the invite is later checked against.
        Store.Department department = server.store().departments.values().stream()
                .filter(d -> d.deptName.equals("售后部")).findFirst().get();
        back(main);
        waitUntil(() -> findText(team2.team_fl, "售后部") != null);

        // Its trailing row invites a member by phone.
        member(team2, "售后部", "新建").performClick();
        leave(main);
        AddPositionActivity invite = next(AddPositionActivity.class);
        assertEquals("发送邀请链接", invite.right_button.getText().toString());
        invite.jobTitle.setText("客服专员");
        invite.userName.setText("赵敏");
        invite.right_button.performClick();
        // A first submit without a phone number must be refused with this toast, before the number
        // is typed.
        waitUntil(() -> "请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        invite.phone.setText("13800000009");
        invite.rg.performClick();
        invite.right_button.performClick();
        waitUntil(invite::isFinishing);
        // The invited user is stored under the phone number, in the renamed department, with the
        // name typed and userRoleStatus 2.
        Store.User user = server.store().userByPhone("13800000009");
        assertEquals(department.id, user.departmentId);
        assertEquals("赵敏", user.name);
        assertEquals(2, user.userRoleStatus);
        back(main);
        waitUntil(() -> member(team2, "售后部", "赵敏") != null);
    }

    @Test
    public void memberIsRemovedOnlyAfterTheConfirm() {
        ActivityController<ExamMainActivity> main = teamTab();
        TeamFragment team = (TeamFragment) main.get().fragments[2];
        waitUntil(() -> findText(team.team_fl, "王芳") != null);
        member(team, "研发部", "王芳").performClick();
        leave(main);

        // Clicking a member row opens that member's exam records, titled with the member's name.
        HisActivity his = next(HisActivity.class);
        assertEquals("王芳考试记录", ((TextView) his.findViewById(R.id.title_title)).getText().toString());
        waitUntil(() -> findText(his.his_rv, "公司文化入门") != null);
        his.findViewById(R.id.right_button).performClick();
        // Declining the tip leaves the member in department d2.
        his.tipsView.ok_err.performClick();
        assertEquals("d2", server.store().user("u3").departmentId);

        his.findViewById(R.id.right_button).performClick();
        // Confirming clears u3's department, and the screen then finishes.
        his.tipsView.ok_tv.performClick();
        waitUntil(his::isFinishing);
        assertEquals("", server.store().user("u3").departmentId);
        // Every request of the screens shown has answered by now, each closing what it opened.
        waitUntil(() -> LoadingDialogManager.newInstance().size == 0);
        back(main);
        // Only the member goes; the department row stays.
        waitUntil(() -> findText(team.team_fl, "王芳") == null);
        assertNotNull(findText(team.team_fl, "研发部"));
    }

    @Test
    public void failedDepartmentListClosesTheDialogAndSaysWhy() {
        logIn(loginScreen(), "13800000001");
        ExamMainActivity main = next(ExamMainActivity.class);
        // Waiting for the main screen's own requests to finish means the later size check counts
        // only the team tab's request.
        waitUntil(() -> LoadingDialogManager.newInstance().size == 0);
        // The session has ended on the server meanwhile.
        server.store().accessTokens.clear();
        tap(main.tabs[2]);
        waitUntil(() -> "401请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, LoadingDialogManager.newInstance().size);
    }

    @Test
    public void leavingTheTeamTabBeforeItLoads() {
        logIn(loginScreen(), "13800000001");
        ActivityController<ExamMainActivity> main = open(ExamMainActivity.class);
        waitUntil(() -> LoadingDialogManager.newInstance().size == 0);
        // The server answers only once the screen is gone.
        assertEquals(new ArrayList<>(), uncaught(() -> {
            // Holding the store's lock keeps the server from answering until the tap and the full
            // pause, stop and destroy have run. The empty list expected means nothing went
            // uncaught once the late answer arrived.
            synchronized (server.store()) {
                tap(main.get().tabs[2]);
                main.pause().stop().destroy();
            }
        }));
    }

    @Test
    public void noTeamTabForOtherRoles() {
        logIn(loginScreen(), "13800000000");
        ExamMainActivity main = next(ExamMainActivity.class);
        // For this account no team fragment is made at all, and its tab is hidden.
        assertNull(main.fragments[2]);
        assertEquals(View.GONE, main.findViewById(R.id.tab_team).getVisibility());
    }

    /**
     * From the app's start, logged in as the organisation admin, to the team tab.
     */
    private ActivityController<ExamMainActivity> teamTab() {
        logIn(loginScreen(), "13800000001");
        ActivityController<ExamMainActivity> main = open(ExamMainActivity.class);
        // The tab must be visible before it is clicked, which also confirms that this login is the
        // admin one.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.tab_team).getVisibility());
        main.get().tabs[2].performClick();
        return main;
    }

    /**
     * The clickable member row (ts_view) of a department that shows text starting with prefix.
     */
    private static View member(TeamFragment team, String department, String prefix) {
        // This climbs from the matched text view to its enclosing ts_view row. It returns null
        // when no text matches or when no ancestor has that id.
        View found = findText(row(team.team_fl, department).findViewById(R.id.rv), prefix);
        while (found != null && found.getId() != R.id.ts_view) {
            found = (View) found.getParent();
        }
        return found;
    }





}

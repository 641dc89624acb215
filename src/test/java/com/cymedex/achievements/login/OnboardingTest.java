/*
 * Follows accounts through first-time setup after login. It covers a new performance-app account
 * setting its name, job and avatar; a plain user picking the user role; and a creator making an
 * organisation and its first department. Each test logs in with logIn(loginScreen(), phone),
 * follows the screens with next(), and then checks both shared preferences and the stub server's
 * store. The last test checks that the avatar picker opens once when the camera permission comes
 * after storage.
 */
package com.cymedex.achievements.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.widget.TextView;

import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.EventCreateTest;
import com.cymedex.achievements.team.AddOrganizationTipsActivity;
import com.cymedex.achievements.team.EditDepartmentNameActivity;
import com.cymedex.achievements.team.EditTeamNameActivity;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import stubserver.Store;

public class OnboardingTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void newAccountSetsNameAndAvatar() throws Exception {
        // In the performance variant, an account without a name is sent to profile setup.
        MyApplication.appType = 1;
        logIn(loginScreen(), "13800000003");
        AsSetUserDefMessageNewActivity profile = next(AsSetUserDefMessageNewActivity.class);
        TextView ok = profile.editUserView.ok_tv;
        ok.performClick();
        // Saving without a name is refused with a toast.
        assertEquals("必须设置名字!", ShadowToast.getTextOfLatestToast());

        // The avatar: permissions, the picker, then upload and updateAvatar.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        profile.editUserView.face.performClick();
        pickImage(profile, "face.png", 4);
        Store.User user = server.store().users.get("u4");
        // The server keeps the key before its reply reaches the screen, which stores it.
        waitUntil(() -> !user.avatarId.isEmpty() && user.avatarId.equals(SharedPreferencesUtils.getString(app, "avatarId")));
        // The stub server holds the uploaded image under that key.
        assertNotNull(server.file(user.avatarId));

        profile.editUserView.name.setText("赵六");
        profile.editUserView.zw.setText("销售");
        ok.performClick();
        next(AsMainActivity.class);
        // Saving writes the name and job to the account's record on the server.
        assertEquals("赵六", user.name);
        assertEquals("销售", user.jobTitle);
    }

    @Test
    public void plainUserRoleIsRemembered() {
        logIn(loginScreen(), "13800000002");
        next(ChoiceRoleActivity.class).findViewById(R.id.user).performClick();
        next(ExamMainActivity.class);
        // Picking the plain user role saves the account's id as userTypeId.
        assertEquals("u3", SharedPreferencesUtils.getString(app, "userTypeId"));
    }

    @Test
    public void creatorMakesOrganisationAndDepartment() {
        logIn(loginScreen(), "13800000002");
        next(ChoiceRoleActivity.class).findViewById(R.id.ci).performClick();
        next(AddOrganizationTipsActivity.class).addo.performClick();

        EditTeamNameActivity team = next(EditTeamNameActivity.class);
        // The team-name button stays disabled until a name is typed.
        assertFalse(team.et_button.isEnabled());
        team.et_et.setText("新组织");
        team.et_button.performClick();
        EditDepartmentNameActivity department = next(EditDepartmentNameActivity.class);
        String tenant = SharedPreferencesUtils.getString(app, "Tenant-Code");
        // Creating the organisation gives the account a new tenant code, saved in preferences, and
        // sets its role status to 1.
        assertNotEquals("T1001", tenant);
        assertEquals("新组织", server.store().tenants.get(tenant).tenantName);
        assertEquals(1, SharedPreferencesUtils.getInt(app, "userRoleStatus", 0));

        department.et_et.setText("市场部");
        department.et_button.performClick();
        next(ExamMainActivity.class);
        // Exactly one department with that name exists under the new tenant.
        assertEquals(1, server.store().departments.values().stream()
                .filter(d -> d.tenantCode.equals(tenant) && d.deptName.equals("市场部")).count());
    }

    @Test
    public void avatarPickerOpensOnceForBothPermissions() {
        // Only storage is granted before the tap; the camera comes through the EventCreateTest
        // helper, and the picker must open once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyApplication.appType = 1;
        logIn(loginScreen(), "13800000003");
        AsSetUserDefMessageNewActivity profile = next(AsSetUserDefMessageNewActivity.class);
        tap(profile.editUserView.face);
        assertEquals(1, EventCreateTest.cameraGrantedLater(profile));
    }
}

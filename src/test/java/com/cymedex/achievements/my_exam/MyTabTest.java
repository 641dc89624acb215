/*
 * Drives the exam product's main screen and its "my" tab against the stub server. The tests cover
 * the avatar upload, the counts and screens the tab opens, profile saving and logout. Two tests
 * grant only storage up front and let a shared helper grant the camera later, checking that the
 * picker opens once after both permissions are granted.
 */
package com.cymedex.achievements.my_exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.cymedex.achievements.AppTestBase;
import com.cymedex.achievements.ExamMainActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.EventCreateTest;
import com.cymedex.achievements.login.AsSetUserDefMessageActivity;
import com.cymedex.achievements.login.LoginActivity;
import com.cymedex.achievements.my_ac.AsAboutActivity;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;


import stubserver.Store;

public class MyTabTest extends AppTestBase {

    @Test
    public void avatarChangeReachesServerAndTabs() throws Exception {
        // Both permissions are granted before the tap, so the picker opens without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ExamMainActivity main = examMain("13800000000");
        main.findViewById(R.id.face).performClick();
        // pickImage answers the picker with face.png; the 3 is passed as it stands.
        pickImage(main, "face.png", 3);

        Store.User user = server.store().users.get("u1");
        // The store saves the avatar under an id ending in the file name, and server.file must
        // hold that file. The same id must then reach the avatarId preference.
        waitUntil(() -> user.avatarId.endsWith("face.png"));
        assertNotNull(server.file(user.avatarId));
        waitUntil(() -> user.avatarId.equals(SharedPreferencesUtils.getString(main, "avatarId")));
    }

    @Test
    public void myPageCountsAndEntries() {
        ExamMainActivity main = examMain("13800000000");
        main.findViewById(R.id.tab_my).performClick();
        TextView collected = main.findViewById(R.id.shouchangt);
        TextView history = main.findViewById(R.id.hist);
        // Both counts are read as text and must reach "2" together once loaded.
        waitUntil(() -> collected.getText().toString().equals("2") && history.getText().toString().equals("2"));

        main.findViewById(R.id.his).performClick();
        HisActivity his = next(HisActivity.class);
        waitUntil(() -> findText(his.getWindow().getDecorView(), "销售话术基础") != null);

        main.findViewById(R.id.shouchang).performClick();
        CollectionActivity collection = next(CollectionActivity.class);
        waitUntil(() -> findText(collection.getWindow().getDecorView(), "星河云产品知识") != null);

        main.findViewById(R.id.about).performClick();
        assertEquals("版本 1.0", ((TextView) next(AsAboutActivity.class).findViewById(R.id.version)).getText().toString());

        main.findViewById(R.id.my_fb).performClick();
        assertEquals(1, FeedbackAPI.opened);

        main.findViewById(R.id.account).performClick();
        AsSetUserDefMessageActivity profile = next(AsSetUserDefMessageActivity.class);
        profile.zw.setText("董事长");
        profile.login_to.performClick();
        waitUntil(() -> server.store().users.get("u1").jobTitle.equals("董事长"));
        // The profile save starts another screen; nextIntent takes its intent here without
        // checking it.
        nextIntent();

        main.findViewById(R.id.out).performClick();
        next(LoginActivity.class);
        assertFalse(SharedPreferencesUtils.getBoolean(main, "login", true));
        // Logout also clears the stored userId to the empty string.
        assertEquals("", SharedPreferencesUtils.getString(main, "userId"));
    }

    @Test
    public void avatarPickerOpensOnceForBothPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExamMainActivity main = examMain("13800000000");
        // fragments[3] of the exam main screen is the page holding the face view tapped next.
        tap(main.findViewById(R.id.tab_my));
        tap(main.fragments[3].getView().findViewById(R.id.face));
        // With the camera not yet granted, the tap has to ask for it; cameraGrantedLater grants it
        // and returns a count that must be exactly 1.
        assertEquals(1, EventCreateTest.cameraGrantedLater(main));
    }

    @Test
    public void profileFacePickerOpensOnceForBothPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExamMainActivity main = examMain("13800000000");
        tap(main.findViewById(R.id.tab_my));
        tap(main.findViewById(R.id.account));
        AsSetUserDefMessageActivity profile = next(AsSetUserDefMessageActivity.class);
        tap(profile.face);
        assertEquals(1, EventCreateTest.cameraGrantedLater(profile));
    }
}

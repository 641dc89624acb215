/*
 * Checks screens that have no route inside the app. For each one, getActivityInfo proves the
 * manifest registers it, then Robolectric builds it directly and its views are checked. The team
 * screen needs an exam user logged in first, because its list is loaded from the server.
 */
package com.cymedex.achievements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cymedex.achievements.my_exam.AccountSetActivity;
import com.cymedex.achievements.team.TeamFragment;
import com.cymedex.achievements.team.TeamFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens nothing in the app starts: they are registered and open when started directly.
 */
public class UnreachedScreensTest extends AppTestBase {

    @Test
    public void testAndAccountScreensOpen() throws Exception {
        for (Class<?> cls : new Class<?>[]{testActivity.class, AccountSetActivity.class}) {
            // Throws NameNotFoundException when the manifest does not register the screen.
            RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0);
        }
        // Only checks that setup assigned these fields, not what they show.
        testActivity test = Robolectric.buildActivity(testActivity.class).setup().get();
        assertNotNull(test.gv);
        assertNotNull(test.presenter);

        AccountSetActivity account = Robolectric.buildActivity(AccountSetActivity.class).setup().get();
        ViewGroup content = account.findViewById(android.R.id.content);
        // The title is taken as the first child of the content view's first child, so this
        // assertion depends on that layout order.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("账号设置", title.getText().toString());
    }

    @Test
    public void teamScreenOpensWithTheTeam() throws Exception {
        // Logs in through the login screen. The team screen is then built directly rather than
        // from an intent.
        examMain("13800000001");
        RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), TeamFragmentActivity.class), 0);
        TeamFragmentActivity team = Robolectric.buildActivity(TeamFragmentActivity.class).setup().get();
        // Looked up with the class name as its tag, so the activity must add the fragment under
        // that tag.
        TeamFragment fragment = (TeamFragment) team.getSupportFragmentManager().findFragmentByTag(TeamFragment.class.getName());
        assertTrue(fragment.isVisible());
        // The list loads asynchronously, so the looper runs until the expected entry text appears
        // in it.
        waitUntil(() -> findText(fragment.team_fl, "销售部") != null);
    }
}

/*
 * Hosts TeamFragment inside main_fl through a hide/show switcher over the fragments list. init
 * adds the single fragment and commits the transaction that switchFragment builds.
 */
package com.cymedex.achievements.team;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;

import java.util.ArrayList;
import java.util.List;

public class TeamFragmentActivity extends BaseActivity {

    public List<Fragment> fragments = new ArrayList<>();


    public Fragment currentFragment = new Fragment();

    /**
     * Adds the fragment tagged with its class name if it is not yet added, or else hides the
     * current one and shows it. Either way it becomes currentFragment, and the caller must commit
     * the returned transaction.
     */
    private FragmentTransaction switchFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            if (currentFragment != null)
                fragmentTransaction.hide(currentFragment);
            fragmentTransaction.add(R.id.main_fl, fragment, fragment.getClass().getName());
        } else {
            fragmentTransaction.hide(currentFragment);
            fragmentTransaction.show(fragment);
        }
        currentFragment = fragment;
        return fragmentTransaction;
    }

    @Override
    public int getContentView() {
        return R.layout.acmy_activity;
    }


    @Override
    public void init() {
        fragments.add(new TeamFragment());
        // Index 0 is the only entry, the TeamFragment added just above.
        switchFragment(fragments.get(0)).commit();
    }
}

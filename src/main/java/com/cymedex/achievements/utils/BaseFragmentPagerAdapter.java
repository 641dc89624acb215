package com.cymedex.achievements.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of fixed fragments. A page that leaves the pager is removed with its fragment, so a pager
 * given a new adapter shows the new adapter's fragments.
 */
public class BaseFragmentPagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

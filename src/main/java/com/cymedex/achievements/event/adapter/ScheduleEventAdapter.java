/*
 * Pages through fragments supplied by refresh and reports zero pages until the first list arrives.
 * Before a new list is swapped in, refresh removes every old fragment in one transaction and runs
 * it at once, so FragmentPagerAdapter finds none already attached and calls getItem for the new
 * ones.
 */
package com.cymedex.achievements.event.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import androidx.fragment.app.Fragment;

import java.util.List;

public class ScheduleEventAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragmentList;
    public FragmentManager fm;
    public boolean supervise;
    public ScheduleEventAdapter(FragmentManager fm) {
        super(fm);
        this.fm = fm;
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();

    }

    @Override
    public Fragment getItem(int position) {
        // Expects refresh to have supplied a list; before that, getCount reports zero pages.
        return fragmentList.get(position);
    }

    public void refresh(List<Fragment> fragmentList) {
        if (null != this.fragmentList) {
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            for (Fragment f : this.fragmentList) {
                fragmentTransaction.remove(f);
            }
            fragmentTransaction.commit();
            fm.executePendingTransactions();
        }
        this.fragmentList = fragmentList;
        this.notifyDataSetChanged();
    }
    public void setSupervise(){
        this.supervise = true;
    }
}

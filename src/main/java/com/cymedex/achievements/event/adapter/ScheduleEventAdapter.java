package com.cymedex.achievements.event.adapter;

import a.m.a.g_2;
import a.m.a.h_2;
import androidx.fragment.app.FragmentPagerAdapter;
import a.m.a.n;

import androidx.fragment.app.Fragment;

import java.util.List;

public class ScheduleEventAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragmentList;
    public g_2 fm;
    public boolean supervise;
    public ScheduleEventAdapter(g_2 fm) {
        super(fm);
        this.fm = fm;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages, so getItem is reached only after refresh has set a list.
        return fragmentList == null ? 0 : fragmentList.size();

    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    public void refresh(List<Fragment> fragmentList) {
        // Each old fragment is put into one transaction before the list is swapped. This happens
        // only when an earlier list exists.
        if (null != this.fragmentList) {
            n fragmentTransaction = fm.a();
            for (Fragment f : this.fragmentList) {
                fragmentTransaction.d(f);
            }
            fragmentTransaction.a();
            h_2 fragmentManagerImpl = (h_2) fm;
            fragmentManagerImpl.o();
            fragmentManagerImpl.p();
        }
        this.fragmentList = fragmentList;
        this.notifyDataSetChanged();
    }
    public void setSupervise(){
        this.supervise = true;
    }
}

/*
 * Supplies a pager with three pages, each an ExaminationSonFragment built for its index 0, 1 or 2.
 */
package com.cymedex.achievements.examination.adapter;

import androidx.fragment.app.FragmentPagerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cymedex.achievements.examination.ExaminationSonFragment;

public class ExaminationFragmentAdapter extends FragmentPagerAdapter {
    public ExaminationFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The pager calls this only when it holds no fragment for that position; a new instance is
        // made for that index.
        return ExaminationSonFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 3;
    }
}

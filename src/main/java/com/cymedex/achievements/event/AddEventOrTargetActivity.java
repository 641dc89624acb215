/*
 * Hosts a pager with up to two tabs: an EditEventFragment that receives supervise and userId as
 * arguments, and an EventTargetFragment that is added only when supervise is false. When supervise
 * is true, the second tab header is hidden and the first is relabelled instead. The intent extras
 * index, supervise and userId are read in init. Tab header clicks and page swipes both end in
 * highlightTab, so the header colours follow the visible page. When the activity is destroyed it
 * posts EDITEVENT_EVENTLISTFRAGMENT on the default EventBus.
 */
package com.cymedex.achievements.event;

import androidx.fragment.app.FragmentPagerAdapter;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddEventOrTargetActivity extends BaseActivity {
    public ViewPager viewpager;
    public int index;
    /**
     * A fragment's position in this list is the page index the adapter serves, so the list must be
     * filled before setAdapter.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public boolean supervise;
    public String userId;

    @Override
    public int getContentView() {
        return R.layout.aeor_activity;
    }

    /**
     * Any value other than 0 styles the second tab as selected: the chosen tab's text and
     * underline get one colour and the other tab's get the other.
     */
    private void highlightTab(int tab) {
        if (tab == 0) {
            ((TextView) findViewById(R.id.table1_text)).setTextColor(Color.parseColor("#30375A"));
            findViewById(R.id.table1_view).setBackgroundColor(Color.parseColor("#30375A"));
            ((TextView) findViewById(R.id.table2_text)).setTextColor(Color.parseColor("#4D434D5D"));
            findViewById(R.id.table2_view).setBackgroundColor(Color.parseColor("#4D434D5D"));
        } else {
            ((TextView) findViewById(R.id.table2_text)).setTextColor(Color.parseColor("#30375A"));
            findViewById(R.id.table2_view).setBackgroundColor(Color.parseColor("#30375A"));
            ((TextView) findViewById(R.id.table1_text)).setTextColor(Color.parseColor("#4D434D5D"));
            findViewById(R.id.table1_view).setBackgroundColor(Color.parseColor("#4D434D5D"));
        }
    }

    /**
     * Has the public void (View) shape that an XML onClick attribute needs.
     */
    public void fin(View view) {
        finish();
    }

    @Override
    public void init() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarColor(R.color.white);
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();

        // Defaults to 0, the edit page, when the extra is absent.
        index = getIntent().getIntExtra("index", 0);

        viewpager = findViewById(R.id.viewpager);

        supervise = getIntent().getBooleanExtra("supervise", false);
        userId = getIntent().getStringExtra("userId");

        if (supervise) {
            ((TextView) findViewById(R.id.table1_text)).setText("指派事件");
            findViewById(R.id.table2).setVisibility(View.GONE);
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("supervise", supervise);
        bundle.putString("userId", userId);
        EditEventFragment eventEditEventFragment = new EditEventFragment();
        eventEditEventFragment.setArguments(bundle);
        fragments.add(eventEditEventFragment);
        // The month's targets and notes are the second tab, except when assigning.
        if (!supervise) {
            fragments.add(new EventTargetFragment());
            // The listener is attached only when the second page exists, since its header is
            // hidden otherwise.
            findViewById(R.id.table2).setOnClickListener(v -> {
                viewpager.setCurrentItem(1);
                highlightTab(1);
            });
        }
        findViewById(R.id.table1).setOnClickListener(v -> {
            viewpager.setCurrentItem(0);
            highlightTab(0);
        });
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Runs after setAdapter so the pager has pages to select. highlightTab is called directly
        // because no page-change listener is registered yet to style the headers.
        viewpager.setCurrentItem(index);
        highlightTab(index);

        viewpager.setOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted on every destruction, including when the user leaves through fin.
        EventBus.getDefault().post(new Event(EventIndex.EDITEVENT_EVENTLISTFRAGMENT, null));

    }

}

/*
 * Shows one user's amounts for the current month and links to that user's history. onCreateView
 * restores userId and supervise from the arguments, registers with EventBus, binds the five text
 * views and posts AMOUNTS_GET_DATA. The answer comes back as an AMOUNTS_TO_DATA event whose
 * StatisticsBean is handled on the main thread in onGetMessage. Only a bean for this fragment's
 * userId is used, and from it only the group titled with the current year-month. Registration
 * lasts from the first onCreateView until onDestroy.
 */
package com.cymedex.achievements.event;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.my_ac.AchievementsDetailListActivity;
import com.cymedex.achievements.team.bean.AsBoxBean;
import com.cymedex.achievements.team.bean.StatisticsBean;
import com.cymedex.achievements.utils.DateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class AmountStatisticsFragment extends Fragment {
    public String userId;
    public boolean supervise;
    public StatisticsBean statisticsBean;
    public List<AsBoxBean> asBoxBeans;

    public View inflate;
    public TextView p1;
    public TextView p2;
    public TextView p3;
    public TextView p4;
    public TextView all;

    /**
     * Also stores both values in the arguments, so an instance rebuilt through the empty
     * constructor gets them back in onCreateView.
     */
    public AmountStatisticsFragment(String userId, boolean supervise) {
        this.userId = userId;
        this.supervise = supervise;
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putBoolean("supervise", supervise);
        setArguments(bundle);
    }

    /**
     * For the system re-creating the page; userId and supervise come back from the arguments.
     */
    public AmountStatisticsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
            supervise = getArguments().getBoolean("supervise");
        }
        // onCreateView can run more than once for one instance, and EventBus throws when an object
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inflate = inflater.inflate(R.layout.as_fragment, null, false);
        all = inflate.findViewById(R.id.all);
        p1 = inflate.findViewById(R.id.p1);
        p2 = inflate.findViewById(R.id.p2);
        p3 = inflate.findViewById(R.id.p3);
        p4 = inflate.findViewById(R.id.p4);
        inflate.findViewById(R.id.jx_his).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("supervise", supervise);
                bundle.putString("userId", userId);
                ((BaseActivity) getActivity()).go(AchievementsDetailListActivity.class, bundle);
            }
        });
        // Posted last because a reply sent back on the main thread is delivered at once, so
        // registration and the view lookups must already be done.
        EventBus.getDefault().post(new Event(EventIndex.AMOUNTS_GET_DATA, null));
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event event) {
        if (event.getIndex().equals(EventIndex.AMOUNTS_TO_DATA)) {
            statisticsBean = (StatisticsBean) event.getData();
            // A bean for another user, or a null userId here, leaves the views unchanged.
            if (statisticsBean != null && userId != null) {
                if (statisticsBean.getUserId().equals(userId)) {
                    asBoxBeans = (List<AsBoxBean>) statisticsBean.getData();
                    if (asBoxBeans != null && asBoxBeans.size() != 0) {
                        for (int i = 0; i < asBoxBeans.size(); i++) {
                            // Picks the group whose title equals the current year-month string.
                            // The loop stops at the first match even when that group has no
                            // entries, which leaves the views as they were.
                            if (asBoxBeans.get(i).getTitle().equals(DateUtil.getStringDateYM())) {
                                if (asBoxBeans.get(i).getAsBeans() != null && asBoxBeans.get(i).getAsBeans().size() != 0) {
                                    // Only the first AsBean of the month is shown, and each amount
                                    // is appended to the sign as its own string, without
                                    // formatting.
                                    p1.setText("¥" + asBoxBeans.get(i).getAsBeans().get(0).getBasicSalary());
                                    p2.setText("¥" + asBoxBeans.get(i).getAsBeans().get(0).getEventSalary());
                                    p3.setText("¥" + asBoxBeans.get(i).getAsBeans().get(0).getGoalSalary());
                                    p4.setText("¥" + asBoxBeans.get(i).getAsBeans().get(0).getItemSalary());
                                    // The total adds the basic salary and the two typeStatus
                                    // earnings, not the event, goal and item amounts shown above,
                                    // and formats the sum to two decimals: 3000, 120.5 and 80 give
                                    // 3200.50.
                                    all.setText("￥" + new DecimalFormat("0.00")
                                            .format(asBoxBeans.get(i).getAsBeans().get(0).getBasicSalary()
                                                    + asBoxBeans.get(i).getAsBeans().get(0).getTypeStatus1Earn()
                                                    + asBoxBeans.get(i).getAsBeans().get(0).getTypeStatus3Earn()));
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}

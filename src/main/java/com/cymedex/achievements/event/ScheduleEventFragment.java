/*
 * Shows one event's progress as a title, an optional description, the current value and a gradient
 * circle with a percentage, and lets the user submit a new value unless supervise is set.
 * newInstance packs the position, the supervise flag and the event bean into arguments, which
 * onCreateView unpacks before building the view. A tap on the value opens a dialog whose confirmed
 * input is posted on EventBus. The display changes only when a matching EF_SEF event comes back
 * through onGetMessage, which stores the new finished value and recomputes the percentage.
 */
package com.cymedex.achievements.event;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.utils.Arith;
import com.cymedex.achievements.view.EditCompletionRateView;
import com.littlejie.circleprogress.CircleProgress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.ThreadMode;

public class ScheduleEventFragment extends Fragment {

    /**
     * Gradient colours for the circle; all three entries are the same colour, so the arc renders
     * as one solid tint.
     */
    public static final int[] COLORS = new int[]{
            Color.parseColor("#03DDC8"),
            Color.parseColor("#03DDC8"),
            Color.parseColor("#03DDC8"),
    };
    public View inflate;
    public TextView nowvalue;
    public TextView bfb;
    public EventDetailBean eventDetailBean;
    public String description;
    public EditCompletionRateView editCompletionRateView;
    //supervise:是否监督查看：true：不可更新；false：可更新
    public boolean supervise;

    public CircleProgress mCircleProgress3;

    /**
     * Recomputes the circle and the percentage text from eventDetailBean, so bfb and
     * mCircleProgress3 must already be assigned. With no description, finished is itself the
     * percentage, and an empty finished counts as 0.
     */
    private void bfbjs() {
        if (TextUtils.isEmpty(eventDetailBean.getDescription())) {
            int xs;
            if (TextUtils.isEmpty(eventDetailBean.getFinished())) {
                xs = 0;
            } else {
                xs= Integer.parseInt(eventDetailBean.getFinished());
            }
            mCircleProgress3.setValue(xs);
            bfb.setText(xs + "%");
        } else {
            // With a description, the description is the goal and finished is the amount done.
            // Their ratio comes from Arith.div with 2 as its last argument, and any parse or
            // division exception leaves the ratio at 0.
            double zfzs;
            try {
                String description = eventDetailBean.getDescription();
                String finished = eventDetailBean.getFinished();
                Double goal = new Double(description);
                Double done = new Double(finished);

                zfzs = Arith.div(done, goal, 2);
            } catch (Exception e) {
                e.printStackTrace();
                zfzs = 0;
            }

            int bf = 0;
            // DecimalFormat "0" rounds to a whole number: finished 3 over description 4 gives
            // 0.75, then 75 and "75%". A ratio of 0 skips formatting and shows 0%.
            if (zfzs != 0) {
                DecimalFormat df = new DecimalFormat("0");
                bf = new Integer(df.format(zfzs * 100));


            }
            mCircleProgress3.setValue(bf);
            bfb.setText(bf + "%");
        }
    }

    /**
     * The values go into the argument Bundle, and onCreateView reads them back from there; index
     * is stored but never read in this class.
     */
    public static ScheduleEventFragment newInstance(int pagerPosition, boolean supervise, EventDetailBean eventDetailBean) {
        ScheduleEventFragment se = new ScheduleEventFragment();
        Bundle args = new Bundle();
        args.putInt("index", pagerPosition);
        args.putBoolean("supervise", supervise);
        args.putSerializable("eventDetailBean", eventDetailBean);
        se.setArguments(args);
        return se;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        eventDetailBean = (EventDetailBean) this.getArguments().getSerializable("eventDetailBean");
        supervise = this.getArguments().getBoolean("supervise");
        // onCreateView can run more than once for the same instance, so the check stops a second
        // registration; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inflate = inflater.inflate(R.layout.se_fragment, null, false);
        TextView title = inflate.findViewById(R.id.title);
        title.setText(eventDetailBean.getTitle());
        description = eventDetailBean.getDescription();
        if (!TextUtils.isEmpty(description)) {
            TextView description = inflate.findViewById(R.id.description);
            description.setText(eventDetailBean.getDescription());
        } else {
            TextView description = inflate.findViewById(R.id.description);
            description.setVisibility(View.GONE);
            TextView jdt = inflate.findViewById(R.id.jdt);
            jdt.setText("当前完成百分比");
        }

        TextView nowvalue = inflate.findViewById(R.id.nowvalue);
        nowvalue.setText(TextUtils.isEmpty(eventDetailBean.getFinished()) ? "0" : eventDetailBean.getFinished());

        this.nowvalue = inflate.findViewById(R.id.nowvalue);
        this.bfb = inflate.findViewById(R.id.bfb);
        this.nowvalue.setOnClickListener(view -> {
            //监督查看——不可更新
            if (supervise) {
                return;
            }
            // On ok, the entered text is not applied here. It is posted under SEF_EventFragment
            // with this event's id, and the view changes only if an EF_SEF event for the same id
            // later reaches onGetMessage.
            editCompletionRateView = new EditCompletionRateView(getActivity(), new EditCompletionRateView.Click() {
                @Override
                public void err() {
                    editCompletionRateView.dismissDialog();
                }

                @Override
                public void ok(String s) {
                    EventBus.getDefault().post(new Event(EventIndex.SEF_EventFragment, new UpMonthEvent(eventDetailBean.getId(), s)));
                    editCompletionRateView.dismissDialog();
                }
            });
            editCompletionRateView.showDialog();
        });
        // Must be assigned before bfbjs runs, because bfbjs writes into it.
        mCircleProgress3 = inflate.findViewById(R.id.circle_progress_bar3);
        mCircleProgress3.setGradientColors(COLORS);
        bfbjs();
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread delivery keeps the view updates below on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event event) {
        if (event.getIndex().equals(EventIndex.EF_SEF)) {
            UpMonthEvent data = (UpMonthEvent) event.getData();
            // Events carrying another id are ignored, so only the fragment showing that event
            // changes.
            if (eventDetailBean.getId().equals(data.getId())) {
                eventDetailBean.setFinished(data.getFinished());
                bfbjs();
                TextView nowvalue = inflate.findViewById(R.id.nowvalue);
                nowvalue.setText(TextUtils.isEmpty(eventDetailBean.getFinished()) ? "0" : eventDetailBean.getFinished());
            }
        }
    }

}

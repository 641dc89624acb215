/*
 * Shows target-history groups, where each row has a title followed by " X", a number, and an image
 * that opens or closes a nested list. Each holder creates its own SetMonthTargetHistorySonAdapter.
 * On bind, the group's show flag decides whether that child gets the group's detail beans or null.
 * A tap flips the flag on the stored bean and redraws every row. Data arrives only through
 * notifyDataSetChangeds, which keeps the caller's list as passed.
 */
package com.cymedex.achievements.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventDetailBoxBean;

import java.util.List;

public class SetMonthTargetHistoryAdapter extends RecyclerView.Adapter<SetMonthTargetHistoryAdapter.ViewHold> {
    public List<EventDetailBoxBean> eventDetailBoxBeans;
    public Context context;

    public SetMonthTargetHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count is 0 until a list is supplied, so nothing binds before then.
        return eventDetailBoxBeans == null ? 0 : eventDetailBoxBeans.size();
    }

    public void notifyDataSetChangeds(List<EventDetailBoxBean> eventDetailBoxBeans) {
        this.eventDetailBoxBeans = eventDetailBoxBeans;

        notifyDataSetChanged();
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public TextView el_num;
        public ImageView el_image;
        public TextView title;
        public RecyclerView el_rv;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            el_num = itemView.findViewById(R.id.el_num);
            el_image = itemView.findViewById(R.id.el_image);
            title = itemView.findViewById(R.id.title);
            el_rv = itemView.findViewById(R.id.el_rv);
            el_rv.setLayoutManager(new LinearLayoutManager(context));
            // One child adapter per holder, which bind recovers by casting getAdapter() back to
            // this type.
            el_rv.setAdapter(new SetMonthTargetHistorySonAdapter(context));
        }
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout_ attributes on the XML root are not
        // applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.el_item, null, false);
        return new ViewHold(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        EventDetailBoxBean eventDetailBoxBean = eventDetailBoxBeans.get(position);
        // A title of "Sales" shows as "Sales X", and a num of 5 shows as "5 " with a trailing
        // space.
        holder.title.setText(eventDetailBoxBean.getTitle() + " X");
        holder.el_num.setText(eventDetailBoxBean.getNum() + " ");
        holder.el_image.setOnClickListener(view -> {
            // The flag flips on the bean at the position captured at bind time, and the whole list
            // is redrawn so the child gets its new data.
            eventDetailBoxBeans.get(position).setShow(eventDetailBoxBeans.get(position).isShow() ? false : true);
            notifyDataSetChanged();
        });

        // Only the child list changes with the flag; the image resource is not swapped here.
        if (eventDetailBoxBean.isShow()) {
            SetMonthTargetHistorySonAdapter adapter = (SetMonthTargetHistorySonAdapter) holder.el_rv.getAdapter();
            adapter.notifyDataSetChangeds(eventDetailBoxBean.getEventDetailBeans());
        } else {
            SetMonthTargetHistorySonAdapter adapter = (SetMonthTargetHistorySonAdapter) holder.el_rv.getAdapter();
            adapter.notifyDataSetChangeds(null);
        }
    }
}

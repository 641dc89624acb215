/*
 * Lists events, each with its title and its salary formatted to two decimals.
 * AchievementsDetailListAdapter gives one of these to each detail section, swaps its list through
 * notifyDataSetChangeds and passes null to empty a collapsed section.
 */
package com.cymedex.achievements.my_ac.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventDetailBean;

import java.text.DecimalFormat;
import java.util.List;

public class AchievementsDetailListSonAdapter extends RecyclerView.Adapter<AchievementsDetailListSonAdapter.ViewHold> {

    public Context context;
    /**
     * Kept as passed; null means no rows.
     */
    public List<EventDetailBean> eventDetailBeans;

    public AchievementsDetailListSonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return eventDetailBeans == null ? 0 : eventDetailBeans.size();
    }

    public void notifyDataSetChangeds(List<EventDetailBean> list) {
        this.eventDetailBeans = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold viewHold, int i) {
        EventDetailBean eventDetailBean = eventDetailBeans.get(i);
        viewHold.name.setText(eventDetailBean.getTitle());
        // Always two decimals and no currency sign: 12.5 shows as 12.50, and 7 as 7.00.
        viewHold.price.setText(new DecimalFormat("0.00").format(eventDetailBean.getSalary()));
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHold(View.inflate(context, R.layout.adl_item,null));
    }

    public class ViewHold extends RecyclerView.ViewHolder{
        public TextView name;
        public TextView price;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
        }
    }
}

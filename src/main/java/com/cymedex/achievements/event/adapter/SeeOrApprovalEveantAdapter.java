/*
 * Shows a collapsible list of event groups, where each row has a title, a count of its detail
 * items, and an arrow image that opens or closes a nested list. Each row holder builds its own
 * nested RecyclerView backed by a SeeOrApprovalEventSonAdapter. On bind, the group's show flag
 * decides whether that child adapter gets the group's detail list or null, along with the row's
 * position. Data arrives only through notifyDataSetChangeds, and a tap on the arrow flips the flag
 * on the stored bean and redraws every row.
 */
package com.cymedex.achievements.event.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventListBean;

import java.util.List;

public class SeeOrApprovalEveantAdapter extends RecyclerView.Adapter<SeeOrApprovalEveantAdapter.ViewHold> {
    public Activity activity;
    public List<EventListBean> allEvent;

    public SeeOrApprovalEveantAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The list stays null until notifyDataSetChangeds is called, so the count is 0 and nothing
        // is bound.
        return allEvent == null ? 0 : allEvent.size();
    }

    public void notifyDataSetChangeds(List<EventListBean> allEvent) {
        // The caller's list is kept as passed, so the show flags that taps flip are written into
        // the caller's beans.
        this.allEvent = allEvent;
        notifyDataSetChanged();
    }

    public class ViewHold extends RecyclerView.ViewHolder {

        public ImageView el_image;
        public TextView title;
        public TextView el_num;
        public RecyclerView recyclerView;
        public View el_zw;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            el_image = itemView.findViewById(R.id.el_image);
            title = itemView.findViewById(R.id.title);
            el_num = itemView.findViewById(R.id.el_num);
            recyclerView = itemView.findViewById(R.id.el_rv);
            el_zw = itemView.findViewById(R.id.el_zw);
            // el_zw is made visible once per holder, and nothing in bind changes it afterwards.
            el_zw.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // Each holder owns exactly one child adapter, which bind later recovers by casting
            // getAdapter() back to this type.
            recyclerView.setAdapter(new SeeOrApprovalEventSonAdapter(activity));
        }
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout_ attributes on the XML root are not
        // applied.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.el_item, null, false);
        return new ViewHold(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        EventListBean eventListBean = allEvent.get(position);
        holder.title.setText(eventListBean.getTitle());
        // A null detail list shows "0", and a list of three beans shows "3".
        holder.el_num.setText(eventListBean.getEventDetailBeans() == null ? 0 + "" : eventListBean.getEventDetailBeans().size() + "");
        // The position is stored as a tag so the click handler can read it when the tap happens.
        holder.el_image.setTag(position);
        holder.el_image.setOnClickListener(view -> {
            int p = (Integer) view.getTag();
            // Flipping true to false collapses the group on the next bind, and false to true
            // expands it.
            allEvent.get(p).setShow(allEvent.get(p).isShow() ? false : true);
            notifyDataSetChanged();
        });
        // Expanded rows show the up arrow and hand their details to the child, while collapsed
        // rows show the down arrow and pass null.
        if (eventListBean.isShow()) {
            holder.el_image.setImageResource(R.drawable.jt_top_gray);
            SeeOrApprovalEventSonAdapter adapter = (SeeOrApprovalEventSonAdapter) holder.recyclerView.getAdapter();
            adapter.notifyDataSetChangeds(position, eventListBean.getEventDetailBeans());
        } else {
            holder.el_image.setImageResource(R.drawable.jt_bottom_gray);
            SeeOrApprovalEventSonAdapter adapter = (SeeOrApprovalEventSonAdapter) holder.recyclerView.getAdapter();
            adapter.notifyDataSetChangeds(position, null);
        }
    }
}

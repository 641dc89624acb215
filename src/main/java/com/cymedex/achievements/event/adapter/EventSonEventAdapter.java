/*
 * Backs a RecyclerView of sse_item rows. The constructor parses the sub-event list once,
 * getItemCount sizes it, and each bind sets the title, hides the end-time view and picks an icon
 * for done or not done.
 */
package com.cymedex.achievements.event.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.event.SonEventBean;
import com.cymedex.achievements.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-events of an event card, read from the event's description (a JSON array of
 * SonEventBean; any other text gives no rows): each row shows the title and whether it is done.
 */
public class EventSonEventAdapter extends RecyclerView.Adapter<EventSonEventAdapter.ViewHold> {
    /**
     * Starts empty, so getItemCount returns 0 when the description is empty, not a JSON array, or
     * parses to null.
     */
    public List<SonEventBean> sonEventBeans = new ArrayList<>();

    public EventSonEventAdapter(String description) {
        // Only text whose trimmed form begins with "[" reaches Gson. For example, "Finish report"
        // gives no rows, while "[{...}]" is parsed.
        if (!TextUtils.isEmpty(description) && description.trim().startsWith("[")) {
            // Uses the list type declared on NewEventListAdapter, so both adapters read the same
            // shape.
            List<SonEventBean> list = GsonUtil.getInstance().fromJson(description, NewEventListAdapter.sonEventListType);
            if (list != null) {
                sonEventBeans = list;
            }
        }
    }

    @Override
    public int getItemCount() {
        return sonEventBeans.size();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sse_item, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        SonEventBean sonEventBean = sonEventBeans.get(position);
        holder.name.setText(sonEventBean.getTitle());
        // The end-time view in sse_item is hidden on every row.
        holder.endTime.setVisibility(View.GONE);
        // A true status shows event_detail_img_ok; false shows white_select_false.
        holder.img.setImageResource(sonEventBean.isStatus() ? R.drawable.event_detail_img_ok : R.drawable.white_select_false);
    }

    public static class ViewHold extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView name;
        public TextView endTime;

        /**
         * Looks up the three views once per holder so binding does not search the layout again.
         */
        public ViewHold(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            name = itemView.findViewById(R.id.name);
            endTime = itemView.findViewById(R.id.endtime);
        }
    }
}

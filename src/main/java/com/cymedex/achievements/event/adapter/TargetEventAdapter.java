/*
 * Lists EventDetailBean items, putting the description in one text view and the title in the
 * other, and opens an EndEventDialog for the tapped item. notifyDataSetChangeds sets the list,
 * swapping the reference and redrawing every row; until then the count is zero.
 */
package com.cymedex.achievements.event.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.event.EndEventDialog;
import com.cymedex.achievements.team.bean.EventDetailBean;

import java.util.List;

public class TargetEventAdapter extends RecyclerView.Adapter<TargetEventAdapter.ViewHolder> {


    public List<EventDetailBean> eventDetailBeans;
    public Activity activity;

    public TargetEventAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        if (eventDetailBeans==null){
            return 0;
        }else{
            return eventDetailBeans.size();
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EventDetailBean bean=eventDetailBeans.get(position);
        holder.te_name.setText(bean.getDescription());
        holder.te_test.setText(bean.getTitle());
        holder.itemView.setOnClickListener((v)->{
            // The bean is fetched again at tap time using the bind-time position, so the dialog
            // gets whatever the list holds at that moment.
            new EndEventDialog(eventDetailBeans.get(position),activity).showDialog();
        });
    }

    public void notifyDataSetChangeds(List<EventDetailBean> eventDetailBeans){
        this.eventDetailBeans=eventDetailBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root the layout's own width and height attributes are not turned into layout
        // params, so the layout manager supplies them.
        return new ViewHolder(View.inflate(activity,R.layout.te_item,null));
    }




    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView te_name;
        public TextView te_test;

        public ViewHolder(View itemView) {
            super(itemView);
            te_name=itemView.findViewById(R.id.te_name);
            te_test=itemView.findViewById(R.id.te_test);
        }
    }
}

/*
 * Renders examination cards with a cover image, a star that shows whether the item is collected, a
 * name, a participant count and the creator. The owner supplies items through
 * notifyDataSetChangeds. Until then the list is null and no rows are shown. Only the card's button
 * view opens ExaminationBriefActivity, and it passes the ExaminationItem as a serializable extra
 * under "examinationItem".
 */
package com.cymedex.achievements.find.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.ExaminationBriefActivity;
import com.cymedex.achievements.team.bean.ExaminationItem;

import java.util.List;

public class FindExaminationAdapter extends RecyclerView.Adapter<FindExaminationAdapter.ViewHold> {
    public List<ExaminationItem> examinationItems;
    public Activity activity;
    public FindExaminationAdapter(Activity activity){
        this.activity = activity;
    }

    public void notifyDataSetChangeds(List<ExaminationItem> examinationItems) {
        this.examinationItems = examinationItems;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHold(View.inflate(activity,R.layout.fe_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        ExaminationItem examinationItem = examinationItems.get(position);
        Glide.with(activity).load("https://files.example/" + examinationItem.getAvatarId()).into(holder.face);
        // The star is set in both branches so that a recycled holder does not keep the previous
        // item's collected state. start_2 marks a collected item and start_1 an item that is not
        // collected.
        if(examinationItem.isCollect()){
            holder.star.setImageResource(R.drawable.start_2);
        }else{
            holder.star.setImageResource(R.drawable.start_1);
        }
        holder.name.setText(examinationItem.getExaminationName());
        holder.cl.setText(examinationItem.getAttendCount()+"人参与测试");
        // Prefixes the creator with a fixed label meaning "question author", so the creator value
        // is shown right after that label.
        holder.ct.setText("出题人" + examinationItem.getCreator());
        // Only the button listens for clicks. Tapping elsewhere on the card does nothing. The host
        // Activity must be a BaseActivity for the cast in the handler to succeed.
        holder.button.setOnClickListener(v->{
            Bundle bundle = new Bundle();
            bundle.putSerializable("examinationItem",examinationItem);
            ((BaseActivity)activity).go(ExaminationBriefActivity.class,bundle);
        });
    }

    @Override
    public int getItemCount() {
        return examinationItems == null?0:examinationItems.size();
    }

    public class ViewHold extends RecyclerView.ViewHolder{
        public ImageView star,face;
        public TextView name,cl,ct,button;
        public ViewHold(View view){
            super(view);
            star = view.findViewById(R.id.star);
            face = view.findViewById(R.id.face);
            name = view.findViewById(R.id.name);
            cl = view.findViewById(R.id.cl);
            ct = view.findViewById(R.id.ct);
            button = view.findViewById(R.id.button);
        }
    }
}

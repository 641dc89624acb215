/*
 * Lists examinations, each row with a cover image, a name and a participant count. Tapping a row
 * opens ExaminationBriefActivity and passes the whole ExaminationItem as a serializable extra
 * under the key "examinationItem". The list can come from the constructor and be replaced later
 * with notifyDataSetChangeds, which redraws every row.
 */
package com.cymedex.achievements.find.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.ExaminationBriefActivity;
import com.cymedex.achievements.team.bean.ExaminationItem;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHold> {
    public List<ExaminationItem> list;
    public Activity activity;
    /**
     * The list may be null. getItemCount treats null as empty, so nothing is bound until a real
     * list arrives.
     */
    public CategoryListAdapter(Activity activity, List<ExaminationItem> list){
        this.activity = activity;
        this.list = list;
    }

    public void notifyDataSetChangeds(List<ExaminationItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // LinearLayout.inflate is the static View.inflate it inherits, called here with no parent
        // view.
        return new ViewHold(LinearLayout.inflate(activity,R.layout.categorylist_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        ExaminationItem examinationItem = list.get(position);
        Glide.with(activity).load("https://files.example/" + examinationItem.getAvatarId()).into(holder.face);
        holder.name.setText(examinationItem.getExaminationName());
        // The count is joined with a fixed suffix meaning "took the test": a count of 12 becomes
        // "12人参与测试".
        holder.att.setText(examinationItem.getAttendCount() + "人参与测试");
        holder.itemView.setOnClickListener(v->{
            // The cast below requires the hosting Activity to be a BaseActivity, because go is
            // called on it. Any other host fails with a ClassCastException when a row is tapped.
            Bundle bundle = new Bundle();
            bundle.putSerializable("examinationItem",examinationItem);
            ((BaseActivity)activity).go(ExaminationBriefActivity.class,bundle);
        });
    }

    @Override
    public int getItemCount() {
        return list == null?0:list.size();
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public ImageView face;
        public TextView name,att;
        public ViewHold(View view){
            super(view);
            face = view.findViewById(R.id.face);
            name = view.findViewById(R.id.name);
            att = view.findViewById(R.id.att);
        }
    }
}

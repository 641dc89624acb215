/*
 * Shows a list of course categories, one row per course, with its name and an image that Glide
 * loads from the file host using the course's avatar id. The owner fills the rows through
 * notifyDataSetChangeds and receives taps through a ListTouch callback that carries the tapped
 * position. Selected courses are drawn in black text and all others in grey.
 */
package com.cymedex.achievements.find.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.ListTouch;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.CourseListBean;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHold> {
    /**
     * Stays null until notifyDataSetChangeds is first called. Until then getItemCount reports
     * zero, so onBindViewHolder never reads it.
     */
    public List<CourseListBean.CourseList> courseLists;
    public Activity activity;
    public ListTouch listTouch;

    public CategoryAdapter(Activity activity){
        this.activity = activity;
    }

    public void notifyDataSetChangeds(List<CourseListBean.CourseList> courseLists) {
        this.courseLists = courseLists;
        notifyDataSetChanged();
    }

    public void setListTouch(ListTouch listTouch) {
        this.listTouch = listTouch;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout params on the XML root are not applied
        // against the RecyclerView.
        return new ViewHold(View.inflate(activity, R.layout.category_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        CourseListBean.CourseList courseList = courseLists.get(position);
        // Both branches set a colour because holders are recycled. Setting only one would leave a
        // reused row with the previous course's colour.
        if(courseList.isSelect()){
            holder.name.setTextColor(Color.parseColor("#000000"));
        }else{
            holder.name.setTextColor(Color.parseColor("#666666"));
        }
        holder.name.setText(courseList.getCourseName());
        Glide.with(activity).load("https://files.example/" + courseList.getAvatarId()).into(holder.img);
        // The listener captures the bind-time position. If no ListTouch has been set, taps are
        // ignored.
        holder.itemView.setOnClickListener(v->{
            if(listTouch!=null){
                listTouch.index(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseLists == null?0:courseLists.size();
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView img;
        public ViewHold(View view){
            super(view);
            name = view.findViewById(R.id.name);
            img = view.findViewById(R.id.img);
        }
    }
}

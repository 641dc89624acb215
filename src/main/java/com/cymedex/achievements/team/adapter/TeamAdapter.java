/*
 * Lists departments, each as a row with a title, a settings icon and an arrow that expands an
 * inner list of that department's members. The expanded state is kept in each DepartmentBean's
 * show flag rather than in the holder, so it survives rebinding and recycling. On every bind the
 * row pushes that state into its own TeamSonAdapter. Both the title and the settings icon open
 * AddTeamActivity with the department as a serializable extra, which needs the hosting activity to
 * be a BaseActivity.
 */
package com.cymedex.achievements.team.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.AddTeamActivity;
import com.cymedex.achievements.team.bean.DepartmentBean;

import java.util.List;

public class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.ViewHold> {
    public Activity activity;
    /**
     * Null until notifyDataSetChangeds is first called; getItemCount reports 0 in that case.
     */
    public List<DepartmentBean> departmentBeans;

    public TeamAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        return departmentBeans == null ? 0 : departmentBeans.size();
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void notifyDataSetChangeds(List<DepartmentBean> departmentBeans) {
        this.departmentBeans = departmentBeans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        DepartmentBean departmentBean = departmentBeans.get(position);
        holder.title.setText(departmentBean.getDeptName());
        // The tag lets the shared click handler read the row position at click time.
        holder.team_item_img.setTag(position);
        holder.team_item_img.setOnClickListener((View view) -> {
            // Flipping show and redrawing every row is what expands or collapses the inner member
            // list.
            departmentBeans.get((int) view.getTag()).setShow(!departmentBeans.get((int) view.getTag()).isShow());
            notifyDataSetChanged();
        });
        holder.set.setOnClickListener((View view) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("department", departmentBean);
            ((BaseActivity) activity).go(AddTeamActivity.class, bundle);
        });
        holder.title.setOnClickListener((View view) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("department", departmentBean);
            ((BaseActivity) activity).go(AddTeamActivity.class, bundle);
        });

        // A recycled holder still holds the previous row's child data, so each bind must reset its
        // child adapter. A collapsed row passes a null department, and the child then shows no
        // rows.
        if (departmentBean.isShow()) {
            holder.team_item_img.setImageResource(R.drawable.jt_top_gray);
            TeamSonAdapter teamSonAdapter = (TeamSonAdapter) holder.recyclerView.getAdapter();
            teamSonAdapter.notifyDataSetChangeds(position, true, departmentBean);
        } else {
            holder.team_item_img.setImageResource(R.drawable.jt_bottom_gray);
            ((TeamSonAdapter) holder.recyclerView.getAdapter()).notifyDataSetChangeds(position, false, null);
        }
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHold(LayoutInflater.from(activity).inflate(R.layout.team_item, null, false));
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public ImageView team_item_img;
        public ImageView set;
        public TextView title;
        public RecyclerView recyclerView;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            set = itemView.findViewById(R.id.set);
            recyclerView = itemView.findViewById(R.id.rv);
            team_item_img = itemView.findViewById(R.id.team_item_img);
            title = itemView.findViewById(R.id.title);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // Each holder builds its child adapter once; onBindViewHolder relies on getAdapter
            // returning this TeamSonAdapter.
            recyclerView.setAdapter(new TeamSonAdapter(activity));
        }
    }
}

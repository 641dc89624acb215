/*
 * Lists one department's members followed by a trailing "add" tile. The row count is worked out in
 * notifyDataSetChangeds: 0 when collapsed, and member count plus one when expanded. For example,
 * three members give four rows, with row 3 as the tile, while a null member list gives only the
 * tile. Tapping the tile opens AddPositionActivity with type "0" and the department id. Tapping a
 * member opens HisActivity only when MyApplication.appType is 0.
 */
package com.cymedex.achievements.team.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.MyApplication;
import com.cymedex.achievements.R;
import com.cymedex.achievements.my_exam.HisActivity;
import com.cymedex.achievements.team.AddPositionActivity;
import com.cymedex.achievements.team.bean.DepartmentBean;

import java.util.ArrayList;
import java.util.List;

public class TeamSonAdapter extends RecyclerView.Adapter<TeamSonAdapter.ViewHold> {
    public Activity activity;
    public List<DepartmentBean.PerformanceUserInfoDtoList> dulist;
    public boolean show;
    /**
     * Set only in notifyDataSetChangeds; getItemCount returns it instead of the list size so the
     * extra tile row is counted.
     */
    public int listSize;
    public int wposition;
    public DepartmentBean du;

    public TeamSonAdapter(Activity activity) {
        dulist = new ArrayList<>();
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return listSize;
    }

    /**
     * When show is false, du may be null; it is not read on that path, and listSize 0 means no row
     * binds against it.
     */
    public void notifyDataSetChangeds(int position, boolean show, DepartmentBean du) {
        this.show = show;
        if (show) {
            dulist = du.getPerformanceUserInfoDtoList();
            // The +1 adds the trailing tile row; a null list still yields that one row.
            listSize = dulist == null ? 1 : 1 + dulist.size();
        } else {
            listSize = 0;
        }
        this.du = du;
        wposition = position;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {

        // The last row is the add tile and never reads dulist, which is why it also works when the
        // member list is null.
        if (position == listSize - 1) {
            // The tile hides the right-hand icon and text that member rows show, and member rows
            // restore them, since holders are reused between the two kinds.
            holder.r_img.setVisibility(View.GONE);
            holder.r_text.setVisibility(View.GONE);
            holder.name.setText("账 号");
            holder.zw.setText("新建");
            Glide.with(activity).load(R.drawable.addper).into(holder.face);
            // The eight-digit colour is ARGB: the same RGB as member rows with alpha 0x4D (about
            // 30%), so the tile text appears faded.
            holder.zw.setTextColor(Color.parseColor("#4D434D5D"));
            holder.name.setTextColor(Color.parseColor("#4D434D5D"));
        } else {
            DepartmentBean.PerformanceUserInfoDtoList member = dulist.get(position);
            holder.r_img.setVisibility(View.VISIBLE);
            holder.r_text.setVisibility(View.VISIBLE);
            holder.zw.setText(member.getUserName());
            holder.name.setText(member.getJobTitle());
            holder.zw.setTextColor(Color.parseColor("#434d5d"));
            holder.name.setTextColor(Color.parseColor("#434D5D"));
            if (TextUtils.isEmpty(member.getAvatarId())) {
                Glide.with(activity).load(R.drawable.def_face).into(holder.face);
            } else {
                Glide.with(activity).load("https://files.example/" + member.getAvatarId()).placeholder(R.drawable.def_face).into(holder.face);
            }
        }
        // The tag lets the click handler tell the tile from a member by comparing against listSize
        // - 1.
        holder.ts_view.setTag(position);
        holder.ts_view.setOnClickListener((View view) -> {
            if ((int) view.getTag() == listSize - 1) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "0");
                // The id is turned into a string by concatenating it with "".
                bundle.putString("departmentId", du.getId() + "");
                ((BaseActivity) activity).go(AddPositionActivity.class, bundle);
            } else {
                // For any other appType a member tap does nothing.
                if (MyApplication.appType == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", dulist.get(position).getUserId());
                    bundle.putString("departmentId", du.getId() + "");
                    bundle.putString("userName", dulist.get(position).getUserName() + "");
                    ((BaseActivity) activity).go(HisActivity.class, bundle);
                }
            }

        });


    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHold(LayoutInflater.from(activity).inflate(R.layout.team_son_item, null, false));
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public View ts_view;

        public ImageView face;
        public TextView zw;
        public TextView name;
        public ImageView r_img;
        public TextView r_text;

        public ViewHold(@NonNull View itemView) {
            super(itemView);

            ts_view = itemView.findViewById(R.id.ts_view);
            face = itemView.findViewById(R.id.face);

            zw = itemView.findViewById(R.id.zw);
            name = itemView.findViewById(R.id.name);
            r_img = itemView.findViewById(R.id.r_img);
            r_text = itemView.findViewById(R.id.r_text);
        }
    }
}

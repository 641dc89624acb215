/*
 * Shows ranked users as rows with avatar, name and department. The first three positions get medal
 * images and later ones their rank number. Rank is taken from the position, so the order of the
 * list given to the constructor is the displayed order.
 */
package com.cymedex.achievements.my_exam.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.RankBean;

import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.ViewHold> {

    public Activity activity;
    public List<RankBean.CurrentUser> list;

    public RankListAdapter(Activity activity,List<RankBean.CurrentUser> list){
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty ranking.
        return list==null?0:list.size();
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        RankBean.CurrentUser user = list.get(position);

        // The default face drawable shows until the avatar loads.
        Glide.with(activity)
                .load("https://files.example/"+user.getAvatarId())
                .placeholder(R.drawable.def_face).into(holder.face);



        // Holders are reused, so every branch sets the medal and number visibility again. Hiding
        // the number first covers the three medal rows.
        holder.xh.setVisibility(View.GONE);
        if(position==0){
            holder.xz.setVisibility(View.VISIBLE);
            holder.xz.setImageResource(R.drawable.rankicon_1);
        }else if(position==1){
            holder.xz.setVisibility(View.VISIBLE);
            holder.xz.setImageResource(R.drawable.rankicon_2);
        }else if(position==2){
            holder.xz.setVisibility(View.VISIBLE);
            holder.xz.setImageResource(R.drawable.rankicon_3);
        }else {
            holder.xz.setVisibility(View.GONE);
            // Rank is position plus one, e.g. position 3 shows "4".
            holder.xh.setText((position+1)+"");
            holder.xh.setVisibility(View.VISIBLE);
        }

        holder.name.setText(user.getName());
        holder.bm.setText(user.getDeptName());
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view.
        return new ViewHold(View.inflate(activity, R.layout.rankist_item, null));
    }

    public class ViewHold extends RecyclerView.ViewHolder {

        public TextView name;
        public TextView bm;
        public TextView xh;
        public ImageView xz;
        public ImageView face;

        public ViewHold(View viewInflate) {
            super(viewInflate);
            name = viewInflate.findViewById(R.id.name);
            bm = viewInflate.findViewById(R.id.bm);
            xh = viewInflate.findViewById(R.id.xh);
            xz = viewInflate.findViewById(R.id.xz);
            face = viewInflate.findViewById(R.id.face);
        }
    }
}

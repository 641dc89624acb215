/*
 * Renders the groups of TeanCheckFragment. Each group has a title, an arrow loaded with Glide that
 * follows the group's show flag, and an inner TeamCheckSonAdapter listing its members. A member
 * click from the child is turned into a (group, member) pair and forwarded to the single ItemClick
 * set by the owner. A collapsed group, or one with no members, passes a null list to the child,
 * which then shows zero rows.
 */
package com.cymedex.achievements.team.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.R;
import com.cymedex.achievements.rolelist.RoleListBean;
import com.cymedex.achievements.view.EditView;

import java.util.List;

public class TeamCheckAdapter extends RecyclerView.Adapter<TeamCheckAdapter.ViewHolder> {
    public Activity context;
    public List<RoleListBean> roleListBeans;
    /**
     * May be null; member clicks are then dropped.
     */
    public ItemClick itemClick;
    public EditView editView;


    public interface ItemClick {
        void click(int groupPosition, int childPosition);
    }

    public interface LongClick {
        void click(int groupPosition, int childPosition);
    }

    public interface Add {
        void addadministrator(String tcontent);

        void addcolleagues(String tcontent);
    }

    public TeamCheckAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return roleListBeans == null ? 0 : roleListBeans.size();
    }

    /**
     * Stores the caller's list without copying, so later changes by the fragment appear on the
     * next redraw.
     */
    public void notifyDataSetChangeds(List<RoleListBean> roleListBeans) {
        this.roleListBeans = roleListBeans;
        notifyDataSetChanged();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RoleListBean roleListBean = roleListBeans.get(position);
        // Cleared on every bind so a recycled holder shows no leftover count.
        holder.num.setText("");
        holder.title.setText(roleListBean.getName());
        // Lets the arrow's click handler find its group position when clicked.
        holder.image.setTag(position);

        if (roleListBean.isShow()) {
            Glide.with(context).load(R.drawable.jt_top_gray).into(holder.image);
        } else {
            Glide.with(context).load(R.drawable.jt_bottom_gray).into(holder.image);
        }
        holder.image.setOnClickListener((View view) -> {
            // Flips the group's show flag and rebinds all groups, which expands or collapses the
            // member list.
            roleListBeans.get((int) view.getTag()).setShow(!roleListBeans.get((int) view.getTag()).isShow());
            notifyDataSetChanged();
        });
        TeamCheckSonAdapter checkSonAdapter = (TeamCheckSonAdapter) holder.el_rv.getAdapter();
        // Set again on each bind, replacing the holder's previous listener, so a recycled child
        // list reports the group it now shows.
        checkSonAdapter.setItemClick((int dposition) -> {
            if (itemClick != null)
                itemClick.click(position, dposition);
        });
        if (roleListBean.isShow()) {
            // Both a null and an empty member list reach the child as null, which the child counts
            // as zero rows.
            if (roleListBean.getUserInfos() == null || roleListBean.getUserInfos().size() == 0) {
                ((TeamCheckSonAdapter) holder.el_rv.getAdapter()).notifyDataSetChangeds(null, roleListBean.getType());
            } else {
                ((TeamCheckSonAdapter) holder.el_rv.getAdapter()).notifyDataSetChangeds(roleListBean.getUserInfos(), roleListBean.getType());
            }
        } else {
            ((TeamCheckSonAdapter) holder.el_rv.getAdapter()).notifyDataSetChangeds(null, roleListBean.getType());
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.teamcheck_item, null));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView num;
        public ImageView image;
        public ImageView add;
        public RecyclerView el_rv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            num = itemView.findViewById(R.id.el_num);
            image = itemView.findViewById(R.id.el_image);
            add = itemView.findViewById(R.id.add);
            el_rv = itemView.findViewById(R.id.el_rv);
            el_rv.setLayoutManager(new LinearLayoutManager(context));
            // One child adapter per holder, created once; every bind casts getAdapter back to this
            // type.
            el_rv.setAdapter(new TeamCheckSonAdapter(context));
        }
    }
}

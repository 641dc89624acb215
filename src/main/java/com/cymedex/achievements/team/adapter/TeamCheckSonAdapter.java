/*
 * Shows one group's members as checkable rows. Each row has a name, an avatar and a check icon
 * that follows the UserInfo check flag. When a member has no avatar id a default face is drawn;
 * otherwise the image is fetched by URL with that face as placeholder. A tap reports the row
 * position to the ItemClick and a long press is consumed. The member list may be replaced with
 * null, which yields zero rows.
 */
package com.cymedex.achievements.team.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.R;
import com.cymedex.achievements.login.bean.UserInfo;
import com.cymedex.achievements.view.TipsView;

import java.util.ArrayList;
import java.util.List;

public class TeamCheckSonAdapter extends RecyclerView.Adapter<TeamCheckSonAdapter.ViewHold> {
    public Activity activity;
    public int type;
    public ItemClick itemClick;
    public TipsView tipsView;

    /**
     * Starts empty but can become null through either notifyDataSetChangeds overload; getItemCount
     * guards against that.
     */
    public List<UserInfo> dulist;

    public TeamCheckSonAdapter(Activity activity) {
        dulist = new ArrayList<>();
        this.activity = activity;
    }

    public TeamCheckSonAdapter(Activity activity, int type) {
        dulist = new ArrayList<>();
        this.activity = activity;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return dulist == null ? 0 : dulist.size();
    }

    public void notifyDataSetChangeds(List<UserInfo> dulist) {
        this.dulist = dulist;
        notifyDataSetChanged();
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        UserInfo userInfo = dulist.get(position);
        // Visibility, text and colours are reset on every bind because holders are reused across
        // rows; the second text line is always cleared and hidden here.
        holder.r_text.setVisibility(View.VISIBLE);
        holder.zw.setText(userInfo.getName());
        holder.name.setText("");
        holder.name.setVisibility(View.GONE);
        holder.zw.setTextColor(Color.parseColor("#434d5d"));
        holder.name.setTextColor(Color.parseColor("#434D5D"));
        // TextUtils.isEmpty treats both null and "" as no avatar.
        if (TextUtils.isEmpty(userInfo.getAvatarId())) {
            Glide.with(activity).load(R.drawable.def_face).into(holder.face);
        } else {
            Glide.with(activity).load("https://files.example/" + userInfo.getAvatarId()).placeholder(R.drawable.def_face).into(holder.face);
        }
        // The icon reflects the flag as it stands at bind time, so a toggle shows only after the
        // owner calls notifyDataSetChangeds.
        if (userInfo.isCheck()) {
            holder.r_img.setImageResource(R.drawable.select_shi);
        } else {
            holder.r_img.setImageResource(R.drawable.select_kuang);
        }
        // With no ItemClick set, taps do nothing.
        holder.ts_view.setOnClickListener((View view) -> {
            if (itemClick != null) {
                itemClick.click(position);
            }
        });
        // consume long presses on the item
        holder.ts_view.setOnLongClickListener((View view) -> true);
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHold(LayoutInflater.from(activity).inflate(R.layout.teamcheck_son_item, null, false));
    }

    /**
     * The form TeamCheckAdapter calls, replacing the list (possibly with null) and the type
     * together before redrawing.
     */
    public void notifyDataSetChangeds(List<UserInfo> dulist, int type) {
        this.dulist = dulist;
        this.type = type;
        notifyDataSetChanged();
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public View ts_view;
        public ImageView face;
        public TextView zw;
        public TextView name;
        public ImageView r_img;
        public TextView r_text;
        public View tips;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            ts_view = itemView.findViewById(R.id.ts_view);
            face = itemView.findViewById(R.id.face);
            tips = itemView.findViewById(R.id.tips);
            zw = itemView.findViewById(R.id.zw);
            name = itemView.findViewById(R.id.name);
            r_img = itemView.findViewById(R.id.r_img);
            r_text = itemView.findViewById(R.id.r_text);
        }
    }

    public interface ItemClick {
        void click(int position);
    }
}

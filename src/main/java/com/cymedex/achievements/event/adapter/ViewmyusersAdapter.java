/*
 * Shows a list of UserInfo entries with an avatar, a name and an unread marker, and routes taps by
 * the int type. Type 0 opens a private chat with the user, and any other type opens AsMainActivity
 * with the user's details. For types 1 and 2 a long press asks for confirmation in a TipsView and,
 * when confirmed, reports type and position to the ItemLongClick callback. notifyDataSetChangeds
 * can replace the list, or the list and type together; the one-argument constructor leaves type at
 * 0. The activity is cast to BaseActivity when a row is tapped.
 */
package com.cymedex.achievements.event.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.AsMainActivity;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.chat.PrivateChatActivity;
import com.cymedex.achievements.login.bean.UserInfo;
import com.cymedex.achievements.view.TipsView;

import java.util.ArrayList;
import java.util.List;

public class ViewmyusersAdapter extends RecyclerView.Adapter<ViewmyusersAdapter.ViewHold> {

    /**
     * Starts empty, but notifyDataSetChangeds can set it to null, which getItemCount treats as
     * zero rows.
     */
    public List<UserInfo> dulist=new ArrayList<>();
    public Activity activity;
    /**
     * Read inside the listeners when a row is tapped or long-pressed, not when it is bound.
     */
    public int type;
    public ViewmyusersAdapter(Activity activity){
        this.activity=activity;
    }
    public ViewmyusersAdapter(Activity activity, int type){
        this.activity=activity;
        this.type=type;
    }

    @Override
    public int getItemCount() {
        if (dulist==null){
            return 0;
        }else{
            return dulist.size();
        }
    }

    public void notifyDataSetChangeds(List<UserInfo> dulist){
        this.dulist=dulist;
        notifyDataSetChanged();
    }
    /**
     * Sets both list and type before the single redraw, so rows are bound with the new type.
     */
    public void notifyDataSetChangeds(List<UserInfo> dulist, int type){
        this.dulist=dulist;
        this.type=type;
        notifyDataSetChanged();
    }
    public ItemLongClick itemLongClick;
    /**
     * Holds the most recently opened dialog; its err and ok handlers dismiss it through this
     * field.
     */
    public TipsView tipsView;
    public void itemLongClick(ItemLongClick itemLongClick) {
        this.itemLongClick = itemLongClick;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        UserInfo userInfo=dulist.get(position);
        // Each bind resets r_text to visible, clears and hides name, and resets both colours, so a
        // reused holder keeps nothing from an earlier row; the user's name goes into zw.
        holder.r_text.setVisibility(View.VISIBLE);
        holder.zw.setText(userInfo.getName());
        holder.name.setText("");
        holder.name.setVisibility(View.GONE);
        holder.zw.setTextColor(Color.parseColor("#434d5d"));
        holder.name.setTextColor(Color.parseColor("#434D5D"));
        // With no avatar id the default face is loaded directly; otherwise the id is appended to a
        // fixed base URL, and the default face shows while that loads.
        if (TextUtils.isEmpty(userInfo.getAvatarId())){
            Glide.with(activity).load(R.drawable.def_face).into(holder.face);
        }else{
            String url="https://files.example/"+userInfo.getAvatarId();
            Glide.with(activity).load(url).placeholder(R.drawable.def_face).into(holder.face);
        }
        // Both branches set visibility, so a reused holder never keeps another row's unread
        // marker.
        if (userInfo.isUnReadFlag()){
            holder.tips.setVisibility(View.VISIBLE);
        }else{
            holder.tips.setVisibility(View.GONE);
        }
        holder.ts_view.setOnClickListener((v)->{
            // Type 0 sends only the name and id as userName and chatUserId; other types send id,
            // name, phone, avatar id, an empty jobTitle, supervise true and the type itself.
            if (type==0){
                Bundle bundle=new Bundle();
                bundle.putString("userName",dulist.get(position).getName());
                bundle.putString("chatUserId",dulist.get(position).getId());
                ((BaseActivity)activity).go(PrivateChatActivity.class,bundle);
            }else{
                Bundle bundle=new Bundle();
                bundle.putString("userId",dulist.get(position).getId());
                bundle.putString("userName",dulist.get(position).getName());
                bundle.putString("jobTitle","");
                bundle.putString("phone",dulist.get(position).getPhone());
                bundle.putString("avatarId",dulist.get(position).getAvatarId());
                bundle.putBoolean("supervise",true);
                bundle.putInt("type",type);
                ((BaseActivity)activity).go(AsMainActivity.class,bundle);
            }
        });
        holder.ts_view.setOnLongClickListener((v)->{
            // Other types get no dialog, but true is still returned, which consumes the long press
            // so no click follows it.
            if (type==1||type==2){
                tipsView=new TipsView(activity, "移除", "确定要移除吗？", true, new TipsView.Click() {
                    @Override
                    public void err() {
                        tipsView.dismissDialog();
                    }

                    @Override
                    public void ok() {
                        // The callback is optional; the dialog closes in either case.
                        if (itemLongClick!=null){
                            Log.i("osdflksdf","111");
                            itemLongClick.click(type,position);
                        }
                        tipsView.dismissDialog();
                    }
                });
                tipsView.showDialog();
            }
            return true;
        });
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the layout's own width and height attributes are not applied, so the
        // layout manager supplies the row's params.
        View view=LayoutInflater.from(activity).inflate(R.layout.team_son_item,null,false);
        return new ViewHold(view);
    }

    public class ViewHold extends RecyclerView.ViewHolder{

        public View ts_view;
        public ImageView face;
        public TextView zw;
        public View tips;
        public TextView name;
        public ImageView r_img;
        public TextView r_text;
        public ViewHold(View itemView) {
            super(itemView);
            ts_view=itemView.findViewById(R.id.ts_view);
            face=itemView.findViewById(R.id.face);
            tips=itemView.findViewById(R.id.tips);
            zw=itemView.findViewById(R.id.zw);
            name=itemView.findViewById(R.id.name);
            r_img=itemView.findViewById(R.id.r_img);
            r_text=itemView.findViewById(R.id.r_text);
        }
    }
    /**
     * Receives the adapter's type at confirm time and the row position captured at bind time.
     */
    public interface ItemLongClick{
        void click(int type,int position);
    }
}

/*
 * Shows a read-only list of SonEventBean rows in a RecyclerView. Each row shows the title, shows
 * an end-time line only when the end time is non-empty, and shows one of two images depending on
 * status. The list is supplied through notifyDataSetChangeds, which swaps the reference and
 * redraws every row; until then getItemCount reports zero. Row taps pass the bound position to the
 * ListTouch given to setListTouch.
 */
package com.cymedex.achievements.event.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ListTouch;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.SonEventBean;

import java.util.List;

public class ShowSonEventAdapter extends RecyclerView.Adapter<ShowSonEventAdapter.ViewHold> {
    public Activity activity;
    /**
     * Held by reference, not copied; it stays null until notifyDataSetChangeds is first called.
     */
    public List<SonEventBean> sonEventBeans;

    public ShowSonEventAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        if (sonEventBeans==null){
            return 0;
        }else{
            return sonEventBeans.size();
        }
    }

    /**
     * Replaces the whole list and redraws every row, so later changes to the caller's list appear
     * only after another call.
     */
    public void notifyDataSetChangeds(List<SonEventBean> sonEventBeans){
        this.sonEventBeans=sonEventBeans;
        notifyDataSetChanged();
    }
    public ListTouch listTouch;
    public void setListTouch(ListTouch listTouch) {
        this.listTouch = listTouch;
    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        SonEventBean sonEventBean=sonEventBeans.get(position);
        // The lambda keeps the bind-time position and reads listTouch only when tapped, so a
        // listener set after binding is still used.
        holder.sse_item_rl.setOnClickListener((v)->listTouch.index(position));
        // Visibility is set in both branches because holders are reused; GONE also lets the title
        // take the freed space.
        if (!TextUtils.isEmpty(sonEventBean.getEndtime())){
            holder.name.setText(sonEventBean.getTitle());
            holder.endTime.setText("截止日期: "+sonEventBean.getEndtime()+" ");
            holder.endTime.setVisibility(View.VISIBLE);
        }else{
            holder.name.setText(sonEventBean.getTitle());
            holder.endTime.setVisibility(View.GONE);
        }
        // Both branches set the image so that a reused holder never keeps the previous row's
        // status image.
        if (sonEventBean.isStatus()){
            holder.img.setImageResource(R.drawable.event_detail_img_ok);
        }else{
            holder.img.setImageResource(R.drawable.white_select_false);
        }
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's width and height while
        // leaving it to RecyclerView to attach the view.
        View view=LayoutInflater.from(activity).inflate(R.layout.sse_item,parent,false);
        return new ViewHold(view);
    }

    public class ViewHold extends RecyclerView.ViewHolder{
        public ImageView img;
        public TextView name;
        public TextView endTime;
        public View sse_item_rl;
        public ViewHold(View itemView) {
            super(itemView);
            sse_item_rl=itemView.findViewById(R.id.sse_item_rl);
            img=itemView.findViewById(R.id.img);
            name=itemView.findViewById(R.id.name);
            endTime=itemView.findViewById(R.id.endtime);
        }
    }
}

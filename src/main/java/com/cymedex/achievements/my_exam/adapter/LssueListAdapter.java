/*
 * Renders the user's exam papers as rows chosen by each item's status, followed by one extra row
 * for creating a new paper. getItemCount adds the extra row, and getItemViewType maps each
 * position to one of three row types. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it and sets its click action. The activity passed in must be a
 * BaseActivity, since clicks call its go method.
 */
package com.cymedex.achievements.my_exam.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.NewItemBankActivity;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.utils.DateUtil;

import java.util.List;

public class LssueListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    /**
     * May be null, in which case only the create row is shown.
     */
    public List<ExaminationItem> examinationItems;

    public LssueListAdapter(Activity activity, List<ExaminationItem> examinationItems) {
        this.activity = activity;
        this.examinationItems = examinationItems;
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the create row, e.g. three papers give four rows and a
        // null list gives one.
        return examinationItems != null ? examinationItems.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to the list size identifies the trailing create row, the only row of a
        // null list.
        if (examinationItems == null || position == examinationItems.size()) {
            return 2;
        } else if (examinationItems.get(position).getStatus() == 0) {
            return 0;
        } else if (examinationItems.get(position).getStatus() == 1) {
            return 1;
        }
        // Any status other than 0 or 1 also gets the plain row type.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class instead of the view type. Both agree because
        // onCreateViewHolder maps types 0, 1 and 2 to ViewHold1, ViewHold2 and ViewHold3.
        if (holder instanceof ViewHold1) {
            final ExaminationItem item = examinationItems.get(position);
            ViewHold1 viewHold = (ViewHold1) holder;
            viewHold.name.setText(item.getExaminationName());
            viewHold.size.setText(item.getAttendCount() + "人参与测试");
            // The avatar address is the item's avatar id appended to a fixed URL prefix.
            Glide.with(activity).load("https://files.example/"+item.getAvatarId()).into(viewHold.img);
            holder.itemView.setOnClickListener(v -> { });
        } else if (holder instanceof ViewHold2) {
            final ExaminationItem item = examinationItems.get(position);
            ViewHold2 viewHold = (ViewHold2) holder;
            viewHold.name.setText(item.getExaminationName());
            Glide.with(activity).load("https://files.example/"+item.getAvatarId()).into(viewHold.img);
            viewHold.type.setText("审核中");
            viewHold.time.setText("提交时间: " + DateUtil.stampToDate(item.getCreateDate()));
            // position is captured when the row is bound. At click time the item at that position
            // is looked up again and sent serialized under "examinationItem".
            holder.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("examinationItem", examinationItems.get(position));
                ((BaseActivity) activity).go(NewItemBankActivity.class,bundle);
            });
        } else if (holder instanceof ViewHold3) {
            ViewHold3 viewHold3 = (ViewHold3) holder;
            // The create row opens the same editor screen as review rows, but with no bundle.
            viewHold3.view.setOnClickListener(v -> ((BaseActivity) activity).go(NewItemBankActivity.class));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null for any type other than 0, 1 or 2; getItemViewType returns only these
        // three.
        if (viewType == 0) {
            return new ViewHold1(LayoutInflater.from(activity).inflate(R.layout.lssuelist_item, null, false));
        } else if (viewType == 1) {
            return new ViewHold2(LayoutInflater.from(activity).inflate(R.layout.lssuelist2_item, null, false));
        } else if (viewType == 2) {
            return new ViewHold3(LayoutInflater.from(activity).inflate(R.layout.lssuelist3_item, null, false));
        }
        return null;
    }

    public class ViewHold1 extends RecyclerView.ViewHolder {

        public ImageView img;
        public TextView name;
        public TextView size;

        public ViewHold1(View viewInflate) {
            super(viewInflate);
            name = viewInflate.findViewById(R.id.name);
            size = viewInflate.findViewById(R.id.size);
            img = viewInflate.findViewById(R.id.img);
        }
    }

    public class ViewHold2 extends RecyclerView.ViewHolder {

        public ImageView img;
        public TextView name;
        public TextView size;
        public TextView time;
        public TextView type;

        public ViewHold2(View viewInflate) {
            super(viewInflate);
            name = viewInflate.findViewById(R.id.name);
            size = viewInflate.findViewById(R.id.size);
            time = viewInflate.findViewById(R.id.time);
            type = viewInflate.findViewById(R.id.type);
            img = viewInflate.findViewById(R.id.img);
        }
    }

    /**
     * Holds the whole create row, whose root view takes the click.
     */
    public class ViewHold3 extends RecyclerView.ViewHolder {

        public View view;

        public ViewHold3(View viewInflate) {
            super(viewInflate);
            view = viewInflate;
        }
    }
}

/*
 * Shows the options of one answered question for reading only. A row is highlighted when its
 * option name appears in the subject's correct answer. Its del mark is shown when the name appears
 * in the answer stored on the SubjectBean itself. Data arrives only through notifyDataSetChangeds;
 * until then getItemCount catches the failure of the null chain and reports no rows.
 */
package com.cymedex.achievements.examination.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.Options;
import com.cymedex.achievements.team.bean.SubjectBean;

public class LookWrongQuestionsAdapter extends RecyclerView.Adapter<LookWrongQuestionsAdapter.ViewHold> {

    public SubjectBean subjectBean;
    public Activity activity;

    public LookWrongQuestionsAdapter(Activity activity){
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Any exception along the chain, such as a null subjectBean, subject or options list, is
        // printed and yields 0 rows.
        try {
            return subjectBean.getSubject().getOptions().size();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public void notifyDataSetChangeds(SubjectBean subjectBean){
        this.subjectBean = subjectBean;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull LookWrongQuestionsAdapter.ViewHold holder, int position) {
        Options options = subjectBean.getSubject().getOptions().get(position);
        holder.name.setText(options.getOptionName() + " " + options.getOptionContent().replace("<p>", "").replace("</p>", ""));

        // Matching uses String.contains, so an answer string "AC" highlights both A and C.
        if (subjectBean.getSubject().getAnswer().getAnswer().contains(options.getOptionName())){
            holder.name.setTextColor(Color.parseColor("#ffffff"));
            holder.name.setBackgroundResource(R.drawable.home_blue_radio);
        } else {
            holder.name.setTextColor(Color.parseColor("#999999"));
            holder.name.setBackgroundResource(R.drawable.home_gray_radiok);
        }

        // The del mark is decided separately from the highlight, so a row can be highlighted,
        // marked, both or neither.
        if (subjectBean.getAnswer().contains(options.getOptionName())){
            holder.del.setVisibility(View.VISIBLE);
        } else {
            holder.del.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public LookWrongQuestionsAdapter.ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHold(View.inflate(activity, R.layout.ew_item, null));
    }

    public class ViewHold extends RecyclerView.ViewHolder{

        public TextView name;
        public ImageView del;

        public ViewHold(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            del = itemView.findViewById(R.id.del);
        }
    }
}

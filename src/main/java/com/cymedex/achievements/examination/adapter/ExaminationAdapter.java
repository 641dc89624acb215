/*
 * Lists examinations in two row styles chosen per item. Items whose extra map reports submit
 * status 3 get a result row with score, defeat percentage and an action button. All other items
 * get a row with the question setter, exam length and deadline, whose button opens the exam brief.
 * getItemViewType picks 0 or 1, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it after checking the holder class. Navigation goes through the host
 * activity, which must be a BaseActivity, and passes the item as a serializable extra under
 * "examinationItem".
 */
package com.cymedex.achievements.examination.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.ExaminationBriefActivity;
import com.cymedex.achievements.examination.LookWrongQuestionsActivity;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.utils.DateUtil;

import java.util.List;

public class ExaminationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   /**
    * Stays null until the two-argument constructor or notifyDataSetChangeds supplies it;
    * getItemCount then returns 0.
    */
   public List<ExaminationItem> examinationItems;
   public Activity activity;

    /**
     * Leaves the list null, so the adapter shows no rows until notifyDataSetChangeds is called.
     */
    public ExaminationAdapter(Activity activity){
        this.activity = activity;
    }

    public ExaminationAdapter(Activity activity, List<ExaminationItem> examinationItems){
        this.activity = activity;
        this.examinationItems = examinationItems;
    }

    @Override
    public int getItemCount() {
        return examinationItems == null ? 0 : examinationItems.size();
    }

    public void notifyDataSetChangeds(List<ExaminationItem> examinationItems){
       this.examinationItems = examinationItems;
       notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 1, the result row, only when the extra map exists and its submit status is
        // exactly 3. A null extra map falls to type 0, so items without one never reach the result
        // branch of onBindViewHolder, which reads the extra map unchecked.
        if (examinationItems.get(position).getExtraMap() != null && examinationItems.get(position).getExtraMap().getSubmitStatus() == 3){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ExaminationItem examinationItem = examinationItems.get(position);
        if (holder instanceof ViewHold1) {
            ViewHold1 viewHold = (ViewHold1) holder;

            viewHold.name.setText(examinationItem.getExaminationName());
            // The labels read "Question setter:", "Exam time: N minutes" and "Deadline:". The
            // deadline is the end timestamp formatted by DateUtil.
            viewHold.namer.setText("出题人：" + examinationItem.getCreator());
            viewHold.time.setText("考试时间：" + examinationItem.getLength() + "分钟");
            viewHold.endtime.setText("完成期限：" + DateUtil.stampToDate(examinationItem.getEndTime()));
            // The cast requires the host activity to be a BaseActivity; with any other Activity
            // the click throws ClassCastException.
            viewHold.button.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("examinationItem", examinationItem);
                ((BaseActivity)activity).go(ExaminationBriefActivity.class, bundle);
            });

            // With no avatar id, no load is made and the image view is left as it is.
            if (!TextUtils.isEmpty(examinationItem.getAvatarId())){
                Glide.with(activity).load("https://files.example/" + examinationItem.getAvatarId()).into(viewHold.img);
            }
        } else {
            ViewHold2 viewHold2 = (ViewHold2) holder;
            viewHold2.name.setText(examinationItem.getExaminationName());
            // The score is turned into text by concatenation with an empty string.
            viewHold2.fen1.setText(examinationItem.getExtraMap().getScore() + "");
            viewHold2.bfb.setText(examinationItem.getExtraMap().getDefeatedPercentage() + "%");
            if (!TextUtils.isEmpty(examinationItem.getAvatarId())){
                Glide.with(activity).load("https://files.example/" + examinationItem.getAvatarId()).into(viewHold2.img);
            }
            viewHold2.name.setText(examinationItem.getExaminationName());

            // A score below the pass score gives the score texts and the button one colour, labels
            // the button "retake directly" and shows it. For example, a score of 55 with a pass
            // score of 60 takes this branch.
            if (examinationItem.getExtraMap().getScore() < examinationItem.getPassScore()){
                viewHold2.fen1.setTextColor(Color.parseColor("#DD4719"));
                viewHold2.fen2.setTextColor(Color.parseColor("#DD4719"));
                viewHold2.bfb.setTextColor(Color.parseColor("#DD4719"));

                viewHold2.button.setText("直接补考");
                viewHold2.button.setTextColor(Color.parseColor("#E24B23"));
                viewHold2.button.setBackgroundResource(R.drawable.ex_radiok2);
                viewHold2.button.setVisibility(View.VISIBLE);
            } else {
                viewHold2.fen1.setTextColor(Color.parseColor("#18AED1"));
                viewHold2.fen2.setTextColor(Color.parseColor("#18AED1"));
                viewHold2.bfb.setTextColor(Color.parseColor("#18AED1"));

                viewHold2.button.setText("查看错题");
                viewHold2.button.setTextColor(Color.parseColor("#3A6868"));
                viewHold2.button.setBackgroundResource(R.drawable.ex_radiok1);


                // Among passing scores, only exactly 100 hides the button. With a pass score of
                // 60, scores from 60 to 99 show "view wrong questions".
                if (examinationItem.getExtraMap().getScore() == 100){
                    viewHold2.button.setVisibility(View.GONE);
                }else {
                    viewHold2.button.setVisibility(View.VISIBLE);
                }
            }

            // The click repeats the same score comparison used for styling, so the destination
            // always matches the label. A failing score opens ExaminationBriefActivity. A passing
            // score opens LookWrongQuestionsActivity with the exam record id under "examRecord".
            viewHold2.button.setOnClickListener(v -> {
                if (examinationItem.getExtraMap().getScore() < examinationItem.getPassScore()){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("examinationItem", examinationItem);
                    ((BaseActivity)activity).go(ExaminationBriefActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("examinationItem", examinationItem);
                    bundle.putString("examRecord", examinationItem.getExtraMap().getExamRecordId());
                    ((BaseActivity)activity).go(LookWrongQuestionsActivity.class, bundle);
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 inflates e_item and any other value inflates e_item2, matching the 0 or 1
        // returned by getItemViewType.
        if (viewType == 0){
            return new ViewHold1(View.inflate(activity, R.layout.e_item, null));
        } else {
            return new ViewHold2(View.inflate(activity, R.layout.e_item2, null));
        }

    }

    public class ViewHold1 extends RecyclerView.ViewHolder{

        public ImageView img;
        public TextView name,namer,time,endtime,button;

        public ViewHold1(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            namer = itemView.findViewById(R.id.namer);
            time = itemView.findViewById(R.id.time);
            endtime = itemView.findViewById(R.id.endtime);
            button = itemView.findViewById(R.id.button);
            img = itemView.findViewById(R.id.img);
        }
    }

    public class ViewHold2 extends RecyclerView.ViewHolder{

        public ImageView img;
        public TextView name,fen1,fen2,bfb,button;

        public ViewHold2(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            fen1 = itemView.findViewById(R.id.fen1);
            fen2 = itemView.findViewById(R.id.fen2);
            bfb = itemView.findViewById(R.id.bfb);
            button = itemView.findViewById(R.id.button);
            img = itemView.findViewById(R.id.img);
        }
    }

}

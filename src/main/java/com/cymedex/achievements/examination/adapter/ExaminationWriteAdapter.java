/*
 * Shows the options of one question as tappable rows for answering it. notifyDataSetChangeds loads
 * a SubjectDto and its options. A tap changes the options' selected flags according to the
 * question type, redraws, and reports to the RefreshButton whether anything is selected, along
 * with the selected options. Selection is kept on the Options objects themselves, which come from
 * the SubjectDto.
 */
package com.cymedex.achievements.examination.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.RefreshButton;
import com.cymedex.achievements.team.bean.Options;
import com.cymedex.achievements.team.bean.SubjectDto;

import java.util.ArrayList;
import java.util.List;

public class ExaminationWriteAdapter extends RecyclerView.Adapter<ExaminationWriteAdapter.ViewHold> {

    public List<Options> options;
    public Activity activity;
    public SubjectDto subjectDto;
    /**
     * Must be set through setRefreshButton before any row is tapped, since the click handler calls
     * it without a check.
     */
    public RefreshButton refreshButton;

    public ExaminationWriteAdapter(Activity activity){
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return options == null ? 0 : options.size();
    }

    /**
     * Must be called before rows are bound, because both the options and the question type come
     * from this subjectDto.
     */
    public void notifyDataSetChangeds(SubjectDto subjectDto){
        this.options = subjectDto.getOptions();
        this.subjectDto = subjectDto;
        notifyDataSetChanged();
    }

    public void setRefreshButton(RefreshButton refreshButton){
        this.refreshButton = refreshButton;
    }

    @Override
    public void onBindViewHolder(@NonNull ExaminationWriteAdapter.ViewHold holder, int position) {
        Options option = options.get(position);
        // Paragraph tags are stripped from the content, so option A with "<p>12</p>" shows as "A
        // 12". The content must not be null.
        holder.name.setText(option.getOptionName() + " " + option.getOptionContent().replace("<p>", "").replace("</p>", ""));

        if (option.isSelect()){
            holder.name.setTextColor(Color.parseColor("#ffffff"));
            holder.name.setBackgroundResource(R.drawable.home_blue_radio);
        }else {
            holder.name.setTextColor(Color.parseColor("#999999"));
            holder.name.setBackgroundResource(R.drawable.home_blue_radiok);
        }

        // The tag records the bound position for the click handler to read back.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            int itemTag = (int) v.getTag();
            // Type 0 acts as single choice. Tapping the selected row clears it and leaves none
            // selected; tapping another row selects it and clears all others. Any other type
            // toggles only the tapped row, allowing several selections.
            if (subjectDto.getType() == 0){
                if (options.get(itemTag).isSelect()){
                    options.get(itemTag).setSelect(false);
                    notifyDataSetChanged();
                } else {
                    for (int i = 0; i < options.size(); i++) {
                        if (i == itemTag){
                            options.get(i).setSelect(true);
                        } else {
                            options.get(i).setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            } else {
                if (options.get(itemTag).isSelect()){
                    options.get(itemTag).setSelect(false);
                    notifyDataSetChanged();
                } else {
                    options.get(itemTag).setSelect(true);
                    notifyDataSetChanged();
                }
            }

            // Selected options are collected in list order. Under type 1, tapping B and then A
            // yields [A, B]. With nothing selected, the callback gets false and an empty list.
            boolean isSelect = false;
            List<Options> optionsList = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).isSelect()){
                    optionsList.add(options.get(i));
                    isSelect = true;
                }
            }

            refreshButton.to(isSelect, optionsList);
        });

    }

    @NonNull
    @Override
    public ExaminationWriteAdapter.ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHold(View.inflate(activity, R.layout.ew_item, null));
    }

    public class ViewHold extends RecyclerView.ViewHolder{
        public TextView name;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}

/*
 * Lists the subjects of an exam with a one-based number and name, followed by one extra row for
 * adding a subject. An ordinary row's "to" view opens AddSubjectActivity in edit mode with that
 * subject's id; the extra row opens the same activity for a new subject. View types 0 and 1
 * separate the two kinds of row, and onBindViewHolder tells them apart by holder class. The host
 * activity must be a BaseActivity.
 */
package com.cymedex.achievements.examination.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.AddSubjectActivity;
import com.cymedex.achievements.team.bean.SubjectDto;

import java.util.List;

public class SubjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<SubjectDto> subjectDtos;
    /**
     * Passed in the add row's bundle under "id".
     */
    public String id;

    public SubjectListAdapter(Activity activity, List<SubjectDto> subjectDtos, String id){
        this.activity = activity;
        this.subjectDtos = subjectDtos;
        this.id = id;
    }

    /**
     * The subjects plus the trailing type-1 row that adds a subject.
     */
    @Override
    public int getItemCount() {
        // A null list yields no rows at all, not even the add row; an empty list yields only the
        // add row.
        return subjectDtos == null ? 0 : subjectDtos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // The position equal to the list size is the add row, so 3 subjects give types 0 at
        // positions 0 to 2 and type 1 at position 3. This is only asked for positions below
        // getItemCount, which is non-zero only for a non-null list.
        if (position == subjectDtos.size()){
            return 1;
        }else {
            return 0;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHold){
            ViewHold viewHold = (ViewHold) holder;

            // Numbering is position plus one, so the first subject shows "1".
            viewHold.xh.setText((position+1) + "");
            viewHold.text.setText(subjectDtos.get(position).getSubjectName());
            // Only the "to" view opens editing, not the whole row. The bundle carries the
            // subject's id with editType set to true.
            viewHold.to.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("id", subjectDtos.get(position).getId());
                bundle.putBoolean("editType", true);
                ((BaseActivity)activity).go(AddSubjectActivity.class, bundle);
            });
        } else if (holder instanceof ViewHold1){
            ViewHold1 viewHold1 = (ViewHold1) holder;

            // The type-1 row passes the adapter's id (the exam's) instead of a subject id, with
            // the number the new subject gets, and sends no editType.
            viewHold1.itemView.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                // With 3 subjects the new one gets index 4.
                bundle.putInt("index", subjectDtos.size() + 1);
                ((BaseActivity)activity).go(AddSubjectActivity.class, bundle);
            });

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 inflates sl_item and any other value inflates sl_item1.
        if (viewType == 0){
            return new ViewHold(View.inflate(activity, R.layout.sl_item, null));
        } else {
            return new ViewHold1(View.inflate(activity, R.layout.sl_item1, null));
        }

    }

    public class ViewHold extends RecyclerView.ViewHolder {

        public TextView xh,text,to;

        public ViewHold(@NonNull View itemView) {
            super(itemView);

            xh = itemView.findViewById(R.id.xh);
            text = itemView.findViewById(R.id.text);
            to = itemView.findViewById(R.id.to);
        }
    }

    /**
     * Looks up no child views; the add row uses only its itemView for the click.
     */
    public class ViewHold1 extends RecyclerView.ViewHolder{

        public ViewHold1(@NonNull View itemView) {
            super(itemView);
        }
    }
}

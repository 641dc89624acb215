/*
 * Shows answer options as editable rows, labelling the first four rows A to D and writing that
 * same letter back into each Options object as its option name. Text typed into a row's field is
 * stored into the matching option while the field has focus. Tapping a row's image flips that
 * option's selected flag and redraws the whole list. The list is held by reference, so every edit
 * lands in the caller's Options objects; notifyDataSetChangeds swaps in a new list and redraws.
 */
package com.cymedex.achievements.examination.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.Options;

import java.util.List;

public class AddSubjectAdapter extends RecyclerView.Adapter<AddSubjectAdapter.ViewHold> {

    /**
     * The options shown and edited in place; a null list counts as zero rows.
     */
    public List<Options> addSubjectSonBeans;
    public Context context;

    public AddSubjectAdapter(Context context, List<Options> addSubjectSonBeans){
        this.context = context;
        this.addSubjectSonBeans = addSubjectSonBeans;
    }

    @Override
    public int getItemCount() {
        return addSubjectSonBeans == null ? 0 : addSubjectSonBeans.size();
    }

    /**
     * Replaces the list reference rather than copying into it, so later edits and selections go to
     * the objects of the new list.
     */
    public void notifyDataSetChangeds(List<Options> addSubjectSonBeans){
       this.addSubjectSonBeans = addSubjectSonBeans;
       notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull AddSubjectAdapter.ViewHold holder, int position) {

        Options addSubjectSonBean = addSubjectSonBeans.get(position);
        // Rows at position 4 or beyond match no case, so their label text and option name are left
        // as they are.
        switch (position){
            case 0:
                holder.index.setText("A");
                addSubjectSonBean.setOptionName("A");
                break;
            case 1:
                holder.index.setText("B");
                addSubjectSonBean.setOptionName("B");
                break;
            case 2:
                holder.index.setText("C");
                addSubjectSonBean.setOptionName("C");
                break;
            case 3:
                holder.index.setText("D");
                addSubjectSonBean.setOptionName("D");
                break;
        }

        String optionContent = addSubjectSonBean.getOptionContent();
        holder.content.setText(TextUtils.isEmpty(optionContent) ? "" : optionContent);
        // The tag holds the bound position, so the watcher writes to the row the view shows now.
        // The watcher of an earlier bind is removed, so a rebound field keeps only one.
        holder.content.setTag(position);
        holder.content.removeTextChangedListener(holder.watcher);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The setText during binding runs while the previous bind's watcher is still
                // attached. This focus check keeps that programmatic change from being written
                // into the option of the row's earlier position.
                if (holder.content.hasFocus()){
                    int tag = (int) holder.content.getTag();
                    // Content is stored trimmed, so typing "  x " saves "x".
                    addSubjectSonBeans.get(tag).setOptionContent(s.toString().trim());
                }
            }
        };
        holder.content.addTextChangedListener(holder.watcher);

        if (addSubjectSonBean.isSelect()){
            holder.img.setImageResource(R.drawable.score_ok);
        }else {
            holder.img.setImageResource(R.drawable.grayimg);
        }
        // Only the tapped option is toggled and the other rows are not cleared, so several options
        // can be selected at once. The full redraw updates every icon.
        holder.img.setOnClickListener(v -> {
            addSubjectSonBeans.get(position).setSelect(!addSubjectSonBeans.get(position).isSelect());
            notifyDataSetChanged();
        });

    }

    @NonNull
    @Override
    public AddSubjectAdapter.ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout parameters declared on the XML root are not
        // applied to the row.
        return new ViewHold(View.inflate(context, R.layout.as_item, null));
    }

    public class ViewHold extends RecyclerView.ViewHolder{

        public TextView index;
        public EditText content;
        public ImageView img;
        /**
         * The watcher attached by the latest bind, kept so the next bind can detach it before
         * adding its own.
         */
        public TextWatcher watcher;

        public ViewHold(@NonNull View itemView) {
            super(itemView);

            index = itemView.findViewById(R.id.index);
            content = itemView.findViewById(R.id.content);
            img = itemView.findViewById(R.id.img);

        }
    }
}

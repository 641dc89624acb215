/*
 * Edits up to three template title rows. The button on the last row adds a new custom row, and the
 * button on every other row deletes that row. Typed titles are written straight into the beans,
 * which getEventTemplateBeans returns. Custom rows are removed locally. Other rows go through the
 * del listener by id and are removed only when delSuccess is called, which uses the delPosition
 * recorded at the tap.
 */
package com.cymedex.achievements.event.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventTemplateBean;

import java.util.ArrayList;
import java.util.List;

public class SetTargetTemplateAdapter extends RecyclerView.Adapter<SetTargetTemplateAdapter.ViewHold> {
    /**
     * The list starts empty rather than null, so the append in notifyDataSetChangeds works on a
     * fresh adapter.
     */
    public List<EventTemplateBean> eventTemplateBeans = new ArrayList<>();
    public Context context;
    public del delListener;
    public int delPosition;
    public SetTargetTemplateAdapter(Context context) {
        this.context = context;
    }
    public List<EventTemplateBean> getEventTemplateBeans() {
        return eventTemplateBeans;
    }
    @Override
    public int getItemCount() {
        return eventTemplateBeans == null ? 0 : eventTemplateBeans.size();
    }

    public void notifyDataSetChangeds(List<EventTemplateBean> eventTemplateBeans) {

        // A non-empty list replaces the current one, while null or empty appends one blank custom
        // row to the current list. For example, a fresh adapter given an empty list shows a single
        // row, and because it is the last row it offers the add button.
        if (eventTemplateBeans != null && eventTemplateBeans.size() != 0) {
            this.eventTemplateBeans = eventTemplateBeans;
        } else
            this.eventTemplateBeans.add(new EventTemplateBean(true));

        notifyDataSetChanged();
    }

    public void setDel(del listener) {
        this.delListener = listener;
    }

    public void delSuccess() {
        // This removes the row at delPosition, which is recorded by the most recent delete tap on
        // a non-custom row. Tapping delete on row 1 of 3 and then calling this removes row 1.
        eventTemplateBeans.remove(delPosition);
        notifyDataSetChanged();
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public View stt_add;
        public EditText stt_de;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            stt_add = itemView.findViewById(R.id.stt_add);
            stt_de = itemView.findViewById(R.id.stt_de);
        }
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null root, so layout_ attributes on the XML root are not
        // applied.
        View inflate = View.inflate(context, R.layout.stt_item, null);
        return new ViewHold(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        // With two rows, row 1 gets the add image and row 0 gets the delete image.
        if (position == eventTemplateBeans.size() - 1) {
            holder.stt_add.setBackgroundResource(R.drawable.add_img);
        } else {
            holder.stt_add.setBackgroundResource(R.drawable.del_img);
        }
        String title = eventTemplateBeans.get(position).getTitle();
        holder.stt_de.setTag(position);
        // A null or empty title shows as an empty field.
        holder.stt_de.setText(TextUtils.isEmpty(title) ? "" : title);
        // Watchers stack across binds. Each one reads the tag at change time, so all of them write
        // to the currently bound position, which is tagged before its title is set.
        holder.stt_de.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int p = (Integer) holder.stt_de.getTag();
                // The text is trimmed before it is stored, so spaces typed at either end stay in
                // the field but not in the bean.
                eventTemplateBeans.get(p).setTitle(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        holder.stt_add.setOnClickListener(view -> {
            // The row holding the add button counts toward the limit: at size 2 a tap makes 3
            // rows, and at size 3 it only shows a toast.
            if (position == eventTemplateBeans.size() - 1) {
                if (eventTemplateBeans.size() >= 3) {
                    Toast.makeText(context, "模版最多可设置3个", Toast.LENGTH_SHORT).show();
                } else {
                    eventTemplateBeans.add(new EventTemplateBean(true));
                }
            } else {
                // Custom rows are removed at once. Other rows are handed to delListener by id, and stay
                // until delSuccess is called.
                if (eventTemplateBeans.get(position).isCustom()) {
                    eventTemplateBeans.remove(position);
                } else {
                    delListener.del(eventTemplateBeans.get(position).getId());
                    // delPosition is set only after del returns, so delSuccess must not be
                    // called from inside del. delListener must also be set before a delete tap.
                    delPosition = position;
                }
            }
            // The redraw runs on every branch, including the toast case, so button images move to
            // the new last row.
            notifyDataSetChanged();
        });
    }

    /**
     * Receives the id of the non-custom template the user asked to delete.
     */
    public interface del {
        void del(int id);
    }
}

/*
 * Edits a list of monthly targets, where each row has an editable title, a numeric detail field
 * limited by CashierInputFilter, and a delete icon. Bind fills the fields from two position-keyed
 * maps: mMap1 holds titles and mMap2 holds descriptions. Typing writes the text both into the maps
 * and into the matching bean. A list arrives either through notifyDataSetChangeds(list), which
 * seeds the maps from each bean's title and description, or through the three-argument overload,
 * which takes the caller's maps as they are. A delete tap blanks that row's map entries and passes
 * the position to the itemDel callback, which must be set through itemDel(...) before any delete
 * tap.
 */
package com.cymedex.achievements.event.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.utils.CashierInputFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetMonthTargetAdapter extends RecyclerView.Adapter<SetMonthTargetAdapter.ViewHold> {
    public List<EventDetailBean> eventTemplateBeans;
    public Context context;
    /**
     * When true, valuell is hidden in every row; only the two-argument constructor sets it.
     */
    public boolean hidValue;//是否隐藏目标值
    /**
     * This constructor leaves hidValue false, so the value area stays visible.
     */
    public SetMonthTargetAdapter(Context context) {
        this.context = context;
    }
    /**
     * Both maps are keyed by row position, and bind reads field text from them rather than from
     * the beans.
     */
    public Map<Integer, String> mMap1 = new HashMap<>();
    public Map<Integer, String> mMap2 = new HashMap<>();
    public List<EventDetailBean> eventTemplateBeans() {
        return eventTemplateBeans;
    }

    public SetMonthTargetAdapter(Context context, boolean hidValue) {
        this.context = context;
        this.hidValue = hidValue;
    }

    @Override
    public int getItemCount() {
        return eventTemplateBeans == null ? 0 : eventTemplateBeans.size();
    }

    public void notifyDataSetChangeds(List<EventDetailBean> eventTemplateBeans) {
        this.eventTemplateBeans = eventTemplateBeans;
        // A list of two beans puts keys 0 and 1 into each map. A null or empty list leaves the
        // maps as they were and gives 0 rows.
        if (eventTemplateBeans != null && eventTemplateBeans.size() != 0) {
            for (int i = 0; i < eventTemplateBeans.size(); i++) {
                mMap1.put(i, eventTemplateBeans.get(i).getTitle());
                mMap2.put(i, eventTemplateBeans.get(i).getDescription());
            }
        }

        notifyDataSetChanged();
    }
    /**
     * The passed maps are used as given, without being filled from the beans, so bind shows
     * whatever text they already hold.
     */
    public void notifyDataSetChangeds(List<EventDetailBean> eventTemplateBeans,Map<Integer, String> mMap1,Map<Integer,String> mMap2) {
        this.eventTemplateBeans = eventTemplateBeans;
        this.mMap1 = mMap1;
        this.mMap2 = mMap2;
        notifyDataSetChanged();
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public EditText title;
        public EditText detail;
        public ImageView stt_add;
        public View valuell;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            detail = itemView.findViewById(R.id.detail);
            // The filter is attached once per holder, so it applies to every position the holder
            // is later bound to.
            InputFilter [] filters={new CashierInputFilter()};
            detail.setFilters(filters);
            stt_add = itemView.findViewById(R.id.stt_add);
            valuell = itemView.findViewById(R.id.valuell);
        }
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Unlike the other adapters here, this one inflates against the parent without attaching,
        // so the root's layout_ attributes are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.smt_item2, parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        if (hidValue)
            holder.valuell.setVisibility(View.GONE);
        holder.stt_add.setImageResource(R.drawable.del_white);
        holder.stt_add.setTag(position);
        // The adapter removes nothing from the list itself; it only blanks both map entries for
        // the row. What happens to the bean is left to itemDel, which receives the tagged
        // position.
        holder.stt_add.setOnClickListener(view -> {

            mMap1.put(position, "");
            mMap2.put(position, "");
            int p = (Integer) view.getTag();
            itemDel.item(p);
            notifyDataSetChanged();
        });
        // A position with no map entry gets setText(null), which shows an empty field.
        holder.title.setText(mMap1.get(position));
        holder.title.setTag(position);
        // A new watcher is added on every bind, so a recycled holder carries watchers from earlier
        // positions as well.
        holder.title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int p = (Integer) holder.title.getTag();
                // The tag check stops watchers left over from earlier binds: if a holder was bound
                // at 0 and then at 3, the watcher for 0 sees tag 3 and skips. The focus check
                // keeps setText during bind from writing back, as long as the field is unfocused.
                if (p == position && holder.title.hasFocus()) {
                    mMap1.put(position, editable.toString());
                    // Writing to the bean as well as the map keeps the list returned by
                    // eventTemplateBeans() in step with what was typed.
                    eventTemplateBeans.get(position).setTitle(editable.toString());
                }
            }
        });
        holder.detail.setText(mMap2.get(position));
        holder.detail.setTag(position);
        holder.detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int p = (Integer) holder.detail.getTag();
                if (p == position && holder.detail.hasFocus()) {
                    mMap2.put(position, editable.toString());
                    // Same guard as for the title: only the focused field at its current position
                    // updates mMap2 and the bean's description.
                    eventTemplateBeans.get(position).setDescription(editable.toString());
                }
            }
        });

    }

    /**
     * This field stays null until itemDel(...) is called, and the delete handler calls it without
     * a check.
     */
    public itemDel itemDel;

    public void itemDel(itemDel del) {
        this.itemDel = del;
    }

    public interface itemDel {
        void item(int p);
    }
}

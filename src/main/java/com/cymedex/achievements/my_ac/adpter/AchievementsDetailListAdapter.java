/*
 * Shows a list of boxes whose first AsBean supplies every figure: a header total, four editable
 * salary fields and, when the box is expanded, three earnings amounts with collapsible event
 * lists. Position 0 is the editable settings row, and every other position is a read-only history
 * row. Text typed into a salary field is parsed and written straight into the AsBean of the row
 * held in that field's tag, so the caller's list changes in place. Each expand toggle flips a flag
 * stored in the bean and redraws all rows. Each holder owns three AchievementsDetailListSonAdapter
 * instances, and bind only swaps their lists.
 */
package com.cymedex.achievements.my_ac.adpter;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.AsBean;
import com.cymedex.achievements.team.bean.AsBoxBean;

import java.text.DecimalFormat;
import java.util.List;

public class AchievementsDetailListAdapter extends RecyclerView.Adapter<AchievementsDetailListAdapter.ViewHold> {

    public Context context;
    /**
     * Held as given, not copied. Each box needs a non-empty getAsBeans(), because bind and the
     * watchers use element 0.
     */
    public List<AsBoxBean> asBoxBeans;

    public AchievementsDetailListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return asBoxBeans == null ? 0 : asBoxBeans.size();
    }

    /**
     * Replaces the list and redraws every row; null shows no rows.
     */
    public void notifyDataSetChangeds(List<AsBoxBean> list) {
        this.asBoxBeans = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHold holder, final int i) {
        AsBoxBean asBoxBean = asBoxBeans.get(i);
        if (asBoxBeans.get(i).isShow()){
            holder.imageView.setImageResource(R.drawable.jt_top_gray);
        }else {
            holder.imageView.setImageResource(R.drawable.jt_bottom_gray);
        }
        holder.imageView.setTag(i);
        // This listener is set again on every bind, so the captured i is the holder's current
        // position. Flipping isShow and redrawing swaps the arrow and shows or hides the box.
        holder.imageView.setOnClickListener(view -> {
            asBoxBeans.get(i).setShow(!asBoxBeans.get(i).isShow());
            notifyDataSetChanged();
        });

        // Element 0 of the box supplies every amount below; an empty getAsBeans() list throws
        // here.
        AsBean asBean = asBoxBean.getAsBeans().get(0);

        // The watchers read the row index from the tag instead of capturing i, so the tags are set
        // before the texts, and a recycled holder writes into the row it is now bound to. A holder
        // gets its watchers on its first bind only.
        boolean firstBind = holder.basicSalary.getTag() == null;
        holder.basicSalary.setTag(i);
        holder.eventSalary.setTag(i);
        holder.goalSalary.setTag(i);
        holder.itemSalary.setTag(i);
        // On a recycled holder, these setText calls also fire the watchers it already has. Those
        // watchers parse the shown text and store it back in the same row, so a value rounded by
        // "0.00" is saved rounded: 3.456 shows as 3.46, and the bean then holds 3.46.
        holder.basicSalary.setText(new DecimalFormat("0.00").format(asBean.getBasicSalary()));
        holder.eventSalary.setText(new DecimalFormat("0.00").format(asBean.getEventSalary()));
        holder.goalSalary.setText(new DecimalFormat("0.00").format(asBean.getGoalSalary()));
        holder.itemSalary.setText(new DecimalFormat("0.00").format(asBean.getItemSalary()));

        if (firstBind) holder.basicSalary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The tag holds the Integer position set at bind, so the value goes to whichever
                // row this holder shows now.
                int index = (int) holder.basicSalary.getTag();
                String value = editable.toString().trim();
                // Empty or whitespace-only input stores 0. Text that is not yet a number is skipped.
                if (TextUtils.isEmpty(value)){
                    asBoxBeans.get(index).getAsBeans().get(0).setBasicSalary(0);
                } else {
                    try {
                        asBoxBeans.get(index).getAsBeans().get(0).setBasicSalary(Double.parseDouble(value));
                    } catch (NumberFormatException e) {
                        // A lone "." or "-" keeps the previous value until a number is typed.
                    }
                }
            }
        });
        if (firstBind) holder.eventSalary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                int index = (int) holder.eventSalary.getTag();
                String value = editable.toString().trim();
                if (TextUtils.isEmpty(value)){
                    asBoxBeans.get(index).getAsBeans().get(0).setEventSalary(0);
                } else {
                    try {
                        asBoxBeans.get(index).getAsBeans().get(0).setEventSalary(Double.parseDouble(editable.toString().trim()));
                    } catch (NumberFormatException e) {
                        // A lone "." or "-" keeps the previous value until a number is typed.
                    }
                }
            }
        });
        if (firstBind) holder.goalSalary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int index = (int) holder.goalSalary.getTag();
                String value = editable.toString().trim();
                if (TextUtils.isEmpty(value)){
                    asBoxBeans.get(index).getAsBeans().get(0).setGoalSalary(0);
                } else {
                    try {
                        asBoxBeans.get(index).getAsBeans().get(0).setGoalSalary(Double.parseDouble(value));
                    } catch (NumberFormatException e) {
                        // A lone "." or "-" keeps the previous value until a number is typed.
                    }
                }
            }
        });
        if (firstBind) holder.itemSalary.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int index = (int) holder.itemSalary.getTag();
                String value = editable.toString().trim();
                if (TextUtils.isEmpty(value)){
                    asBoxBeans.get(index).getAsBeans().get(0).setItemSalary(0);
                } else {
                    try {
                        asBoxBeans.get(index).getAsBeans().get(0).setItemSalary(Double.parseDouble(value));
                    } catch (NumberFormatException e) {
                        // A lone "." or "-" keeps the previous value until a number is typed.
                    }
                }
            }
        });
        // Both branches set every field because a recycled holder can move between position 0 and
        // other positions. Fields that are not focusable cannot take typing through focus, so
        // history rows are read-only; the settings row hides titos.
        if (i==0){
            holder.jxt.setText("绩效设置");
            holder.basicSalary.setFocusable(true);
            holder.eventSalary.setFocusable(true);
            holder.goalSalary.setFocusable(true);
            holder.itemSalary.setFocusable(true);
            holder.titos.setVisibility(View.GONE);
        }else {
            holder.jxt.setText("历史绩效");
            holder.basicSalary.setFocusable(false);
            holder.eventSalary.setFocusable(false);
            holder.goalSalary.setFocusable(false);
            holder.itemSalary.setFocusable(false);
            holder.titos.setVisibility(View.VISIBLE);
        }
        holder.title.setText(asBoxBean.getTitle());
        // j1 toggles typeStatus1show, j3 toggles typeStatus3show and j2 toggles typeStatus2show.
        // Each arrow opens the list of its own section: rv2 follows typeStatus2show and rv3
        // typeStatus3show.
        holder.j1.setOnClickListener(view -> {
            asBoxBeans.get(i).getAsBeans().get(0).setTypeStatus1show(!asBoxBeans.get(i).getAsBeans().get(0).isTypeStatus1show());
            notifyDataSetChanged();
        });
        holder.j3.setOnClickListener(view -> {
            asBoxBeans.get(i).getAsBeans().get(0).setTypeStatus3show(!asBoxBeans.get(i).getAsBeans().get(0).isTypeStatus3show());
            notifyDataSetChanged();
        });
        holder.j2.setOnClickListener(view -> {
            asBoxBeans.get(i).getAsBeans().get(0).setTypeStatus2show(!asBoxBeans.get(i).getAsBeans().get(0).isTypeStatus2show());
            notifyDataSetChanged();
        });
        // The header total adds only the basic salary, typeStatus1Earn and typeStatus3Earn: 3000 +
        // 450.5 + 120 shows "￥3570.50". The other three salary fields and typeStatus2Earn are not
        // added.
        holder.price.setText("￥" + new DecimalFormat("0.00").format(asBean.getBasicSalary()+asBean.getTypeStatus1Earn()+asBean.getTypeStatus3Earn()));
        if (asBoxBean.isShow()) {
            holder.box.setVisibility(View.VISIBLE);
            // ap1 shows typeStatus2Earn and ap2 shows typeStatus1Earn, so the view numbers do not
            // match the field numbers.
            holder.ap1.setText("￥" + new DecimalFormat("0.00").format(asBean.getTypeStatus2Earn()));
            holder.ap2.setText("￥" + new DecimalFormat("0.00").format(asBean.getTypeStatus1Earn()));
            holder.ap3.setText("￥" + new DecimalFormat("0.00").format(asBean.getTypeStatus3Earn()));
            // Section 3 is shown only for a non-null, non-empty list. When it is collapsed, its
            // child adapter gets null and draws no rows.
            if (asBean.getTypeStatus3eventList()!=null&&asBean.getTypeStatus3eventList().size()!=0){

                holder.sc3.setVisibility(View.VISIBLE);
                if (asBean.isTypeStatus3show()) {
                    holder.rv3.setVisibility(View.VISIBLE);

                    ((AchievementsDetailListSonAdapter) holder.rv3.getAdapter()).notifyDataSetChangeds(asBean.getTypeStatus3eventList());
                } else {
                    holder.rv3.setVisibility(View.GONE);
                    ((AchievementsDetailListSonAdapter) holder.rv3.getAdapter()).notifyDataSetChangeds(null);
                }
            }else {
                holder.sc3.setVisibility(View.GONE);
            }
            // Section 1 is always hidden and rv1 is never given a list, whatever j1 toggles.
            holder.sc1.setVisibility(View.GONE);
            // rv2 lists typeStatus1eventList, and sc2 appears only when that list has entries.
            if (asBean.getTypeStatus1eventList()!=null&&asBean.getTypeStatus1eventList().size()!=0){
                holder.sc2.setVisibility(View.VISIBLE);
                if (asBean.isTypeStatus2show()) {
                    holder.rv2.setVisibility(View.VISIBLE);

                    ((AchievementsDetailListSonAdapter) holder.rv2.getAdapter()).notifyDataSetChangeds(asBean.getTypeStatus1eventList());
                } else {
                    holder.rv2.setVisibility(View.GONE);
                    ((AchievementsDetailListSonAdapter) holder.rv2.getAdapter()).notifyDataSetChangeds(null);
                }
            }else {
                holder.sc2.setVisibility(View.GONE);
            }
        } else {
            holder.box.setVisibility(View.GONE);

        }
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the inflater does not apply the root's layout parameters
        // from the XML.
        return new ViewHold(View.inflate(context, R.layout.adl_adpter, null));
    }

    /**
     * Each holder builds its three child adapters once; bind casts the adapters of rv2 and rv3 to
     * AchievementsDetailListSonAdapter and only swaps their lists.
     */
    public class ViewHold extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView ap2, ap3;
        public TextView price;
        public ImageView imageView;
        public ImageView j2, j1, j3;
        public View sc2, sc3, sc1;
        public RecyclerView rv2, rv3, rv1;
        public View box, titos;
        public EditText basicSalary, eventSalary, goalSalary, itemSalary;
        public TextView jxt, ap1;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.adl_title);
            jxt = itemView.findViewById(R.id.jxt);
            ap1 = itemView.findViewById(R.id.ap1);
            ap2 = itemView.findViewById(R.id.ap2);
            ap3 = itemView.findViewById(R.id.ap3);
            price = itemView.findViewById(R.id.adl_price);
            imageView = itemView.findViewById(R.id.adl_image);
            box = itemView.findViewById(R.id.adl_ms);
            titos = itemView.findViewById(R.id.titos);
            j2 = itemView.findViewById(R.id.j2);
            j1 = itemView.findViewById(R.id.j1);
            j3 = itemView.findViewById(R.id.j3);
            sc2 = itemView.findViewById(R.id.sc2);
            sc3 = itemView.findViewById(R.id.sc3);
            sc1 = itemView.findViewById(R.id.sc1);
            rv1 = itemView.findViewById(R.id.rv1);
            rv1.setLayoutManager(new LinearLayoutManager(context));
            rv1.setAdapter(new AchievementsDetailListSonAdapter(context));
            rv2 = itemView.findViewById(R.id.rv2);
            rv2.setLayoutManager(new LinearLayoutManager(context));
            rv2.setAdapter(new AchievementsDetailListSonAdapter(context));
            rv3 = itemView.findViewById(R.id.rv3);
            rv3.setLayoutManager(new LinearLayoutManager(context));
            rv3.setAdapter(new AchievementsDetailListSonAdapter(context));
            basicSalary = itemView.findViewById(R.id.basicSalary);
            eventSalary = itemView.findViewById(R.id.eventSalary);
            goalSalary = itemView.findViewById(R.id.goalSalary);
            itemSalary = itemView.findViewById(R.id.itemSalary);
        }
    }
}

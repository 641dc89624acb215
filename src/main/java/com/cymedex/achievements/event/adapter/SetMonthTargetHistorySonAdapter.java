/*
 * Lists the target items of one history group, showing each item's title and a completion
 * percentage. The percentage comes from calcPercent, which treats the bean's description as the
 * goal and its finished value as progress. The parent adapter supplies the list through
 * notifyDataSetChangeds, and a null list empties the nested view.
 */
package com.cymedex.achievements.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.utils.Arith;

import java.text.DecimalFormat;
import java.util.List;

public class SetMonthTargetHistorySonAdapter extends RecyclerView.Adapter<SetMonthTargetHistorySonAdapter.ViewHold> {
    public List<EventDetailBean> eventDetailBeans;
    public Context context;

    public SetMonthTargetHistorySonAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, which is how a collapsed parent row hides its items.
        return eventDetailBeans == null ? 0 : eventDetailBeans.size();
    }

    public void notifyDataSetChangeds(List<EventDetailBean> eventDetailBeans) {
        this.eventDetailBeans = eventDetailBeans;

        notifyDataSetChanged();
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView detail;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            detail = itemView.findViewById(R.id.detail);
        }
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout_ attributes on the XML root are not
        // applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.smths_item, null, false);
        return new ViewHold(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        EventDetailBean eventDetailBean = eventDetailBeans.get(position);

        holder.title.setText(eventDetailBean.getTitle());
        int finish = calcPercent(eventDetailBean);
        // calcPercent already returns an int, so formatting it with "0" and parsing it back gives
        // the same value; for example, 75 becomes "75" and then 75.
        int percent = new Integer(new DecimalFormat("0").format(finish));
        holder.detail.setText(percent + "%");
    }

    /**
     * When description is empty, finished is parsed as the result. When both are empty, or
     * finished is not a whole number, the result is 0.
     */
    private int calcPercent(EventDetailBean eventDetailBean) {
        if (TextUtils.isEmpty(eventDetailBean.getDescription())) {
            if (!TextUtils.isEmpty(eventDetailBean.getFinished())) {
                try {
                    return Integer.parseInt(eventDetailBean.getFinished());
                } catch (NumberFormatException e) {
                    return 0;
                }
            } else {
                return 0;
            }
        }
        // p stays 0 when either string fails to parse; a null finished value, for example, makes
        // the Double constructor throw, and the catch handles it.
        double p = 0;
        try {
            Double goal = new Double(eventDetailBean.getDescription());
            Double finish = new Double(eventDetailBean.getFinished());
            // Arith.div is given finish, goal and a scale of 2. With goal "200" and finished
            // "150", a quotient of 0.75 gives 75.
            p = Arith.div(finish, goal, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero quotient, from a parse failure or a finished value of 0, returns 0. Nothing caps
        // the result, so a quotient of 1.5 gives 150.
        if (p != 0) {
            // DecimalFormat("0") rounds p * 100 to a whole number with no grouping, and the
            // resulting string is parsed back into an Integer.
            return new Integer(new DecimalFormat("0").format(p * 100));
        } else {
            return 0;
        }
    }
}

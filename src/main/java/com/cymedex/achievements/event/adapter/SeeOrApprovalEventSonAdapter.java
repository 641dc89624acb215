/*
 * Lists the detail items of one parent event group, choosing for each row between a switch and an
 * approval-state view. Rows with typeStatus 2 show only the switch, which is checked only when the
 * score is exactly 10. Other rows hide the switch and show text or a score view chosen by
 * auditingStatus. Tapping the text of a row whose auditingStatus is 1 opens a ScoringDialog in
 * approval mode for that item. The parent adapter sets the list and its own row position together
 * through notifyDataSetChangeds, and each bind reads from that stored list.
 */
package com.cymedex.achievements.event.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.ScoringDialog;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

public class SeeOrApprovalEventSonAdapter extends RecyclerView.Adapter<SeeOrApprovalEventSonAdapter.ViewHold> {
    public Activity activity;
    public List<EventDetailBean> eventDetailBeans;
    public ApiPresenter apiPresenter = new ApiPresenter();
    public int wposition;

    public SeeOrApprovalEventSonAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows, which is how a collapsed parent row ends up with an empty
        // nested list.
        return eventDetailBeans == null ? 0 : eventDetailBeans.size();
    }

    public class ViewHold extends RecyclerView.ViewHolder {
        public SwitchButton soas_item;
        public TextView soas_item_name;
        public TextView soas_qsp;
        public TextView soas_fen;

        public ViewHold(@NonNull View itemView) {
            super(itemView);
            soas_item = itemView.findViewById(R.id.soas_item);
            soas_item_name = itemView.findViewById(R.id.soas_item_name);
            soas_qsp = itemView.findViewById(R.id.soas_qsp);
            soas_fen = itemView.findViewById(R.id.soas_fen);
        }
    }

    /**
     * parentPosition is the parent row's position. A null list empties this nested list.
     */
    public void notifyDataSetChangeds(int parentPosition, List<EventDetailBean> eventDetailBeans) {
        this.eventDetailBeans = eventDetailBeans;
        wposition = parentPosition;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so layout_ attributes on the XML root are not
        // applied.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.soas_item, null, false);
        return new ViewHold(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position) {
        EventDetailBean eventDetailBean = eventDetailBeans.get(position);
        holder.soas_item_name.setText(eventDetailBean.getTitle());
        // An empty listener is installed before setChecked below, so changing the checked state
        // during binding runs no handler.
        holder.soas_item.setOnCheckedChangeListener((buttonView, isChecked) -> {
        });
        // For typeStatus 2, a score of 10 checks the switch, while 9 or 11 leaves it unchecked.
        if (eventDetailBean.getTypeStatus() == 2) {
            holder.soas_item.setVisibility(View.VISIBLE);
            holder.soas_qsp.setVisibility(View.GONE);
            holder.soas_fen.setVisibility(View.GONE);
            if (eventDetailBean.getScore() == 10)
                holder.soas_item.setChecked(true);
            else
                holder.soas_item.setChecked(false);
        } else {
            // The other rows hide the switch and show their state by auditingStatus: 1 offers "go
            // approve", 2 shows the score view, 0 shows "not finished". Any other value changes
            // neither of those two views.
            holder.soas_item.setVisibility(View.GONE);
            if (eventDetailBean.getAuditingStatus() == 1) {
                holder.soas_qsp.setVisibility(View.VISIBLE);
                holder.soas_fen.setVisibility(View.GONE);
                holder.soas_qsp.setText("去审批");
            } else if (eventDetailBean.getAuditingStatus() == 2) {
                // The score view is shown without its text being set here, so it shows whatever
                // the layout gives it.
                holder.soas_fen.setVisibility(View.VISIBLE);
                holder.soas_qsp.setVisibility(View.GONE);
            } else if (eventDetailBean.getAuditingStatus() == 0) {
                holder.soas_qsp.setVisibility(View.VISIBLE);
                holder.soas_fen.setVisibility(View.GONE);
                holder.soas_qsp.setText("未完成");
            }
        }
        // This listener is attached on every row, including typeStatus 2 rows where the text is
        // hidden. It reads the status from the list when the tap happens, so only a status of 1 at
        // that moment opens the dialog, and a "not finished" row (status 0) does nothing.
        holder.soas_qsp.setOnClickListener(view -> {
            if (eventDetailBeans.get(position).getAuditingStatus() == 1) {
                // The dialog receives the list's own bean and the activity, and approval(true) is
                // applied before showDialog.
                new ScoringDialog(eventDetailBeans.get(position),activity)
                        .approval(true)
                        .showDialog();
            }
        });
    }
}

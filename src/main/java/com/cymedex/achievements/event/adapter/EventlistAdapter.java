package com.cymedex.achievements.event.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.utils.DateUtil;

/**
 * Binds an event card outside a list (the long-press popup's copy of the card).
 */
public class EventlistAdapter {

    /**
     * Fills the card in root (event_gv_item2): the title, the deadline as "截止时间:MM月dd日" or,
     * once scored, the score, and the label's colour. The two flags are the list's supervise and
     * history modes, which the popup's card does not show.
     */
    public static void eventItemViewSet2(Activity activity, boolean supervise, View root, EventDetailBean bean, boolean history) {
        ((TextView) root.findViewById(R.id.name)).setText(bean.getTitle());
        TextView deadline = root.findViewById(R.id.event_djs);
        TextView score = root.findViewById(R.id.event_f);
        String[] split = DateUtil.getStringDataYMD(bean.getEndTime()).split("-");
        deadline.setText("截止时间:" + split[1] + "月" + split[2] + "日");
        if (bean.getAuditingStatus() != 0) {
            deadline.setVisibility(View.GONE);
            score.setVisibility(View.VISIBLE);
            score.setText((bean.getAuditingStatus() == 2 ? bean.getAdministratorScore() : bean.getScore()) + "分");
            root.findViewById(R.id.es_view).setBackgroundResource(R.drawable.gray_radio4);
        } else if (bean.getLabelStatus() == 1 || bean.getLabelStatus() == 4) {
            root.findViewById(R.id.es_view).setBackgroundResource(R.drawable.important_radio1);
        } else {
            root.findViewById(R.id.es_view).setBackgroundResource(R.drawable.routine_radio1);
        }
    }
}

/*
 * Feeds a RecyclerView of event rows mixed with group header rows, all taken from one shared list
 * of EventDetailBean in which getType() 0 marks an event and any other value marks a header. Event
 * rows are drawn as grid cards or as list rows depending on showType. A bean whose show flag is
 * false stays in the list but its row is shrunk to zero size. Tapping a header's arrow flips show
 * on every bean that shares its viewId, and tapping an event opens EventDetailActivity with the
 * bean and the supervise flag. Drag steps arrive through onItemMove, which reorders the shared
 * list in place and reports the new order of the "today" events through AdjustPositionInterface.
 */
package com.cymedex.achievements.event.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.google.gson.reflect.TypeToken;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.EventDetailActivity;
import com.cymedex.achievements.event.SonEventBean;
import com.cymedex.achievements.team.bean.AdjustPositionBean;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.utils.CustomLinearLayoutManager;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.DipToPxUtils;
import com.cymedex.achievements.utils.GsonUtil;
import com.cymedex.achievements.utils.ToastUtil;
import com.littlejie.circleprogress.CircleProgress;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewEventListAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so the caller's list is the one that onItemMove and header
     * taps change in place; notifyDataSetChangeds replaces it whole.
     */
    public List<EventDetailBean> eventDetailBeans;
    /**
     * Gson type for parsing a bean's description, a JSON array of SonEventBean, when event rows
     * are drawn in list mode.
     */
    public static final Type sonEventListType =
            new TypeToken<ArrayList<SonEventBean>>() {
            }.getType();

    /**
     * 0 selects the grid card layout (tt2, ViewHolder2) for event rows; any other value selects
     * the list row layout (tt3, ViewHolder3). It is read both when holders are created and when
     * they are bound.
     */
    public int showType = 0;
    /**
     * Card size in pixels, computed on the first holder creation; 0 means it has not been computed
     * yet.
     */
    public int itemw = 0;
    public int itemh = 0;
    public Activity activity;
    /**
     * When true, onItemMove ignores drags, and the value is passed on to the detail screen on tap.
     * Only setSupervise sets it, and nothing here clears it.
     */
    public boolean supervise;

    /**
     * Each array holds one resource color three times. They are filled once in onCreateViewHolder
     * with white and the four event colors.
     */
    public int[] COLORS;
    public int[] COLORS1;
    public int[] COLORS2;
    public int[] COLORS3;
    public int[] COLORS4;
    /**
     * Told the new show state when a tip header is toggled. It may be null and is set by the
     * two-argument notifyDataSetChangeds.
     */
    public ShowHistoryInterface showHistoryInterface;
    public void setShowType(int showType){
        this.showType = showType;
    }

    public int getShowType() {
        return showType;
    }

    public NewEventListAdapter(Activity activity, List<EventDetailBean> eventDetailBeans) {
        this.activity = activity;
        this.eventDetailBeans = eventDetailBeans;
    }

    /**
     * Leaves eventDetailBeans null, so the adapter reports zero items until notifyDataSetChangeds
     * supplies a list.
     */
    public NewEventListAdapter(Activity activity, AdjustPositionInterface adjustPositionInterface) {
        this.activity = activity;
        this.adjustPositionInterface = adjustPositionInterface;
    }

    public NewEventListAdapter(Activity activity, List<EventDetailBean> eventDetailBeans, int showType, AdjustPositionInterface adjustPositionInterface) {
        this.activity = activity;
        this.eventDetailBeans = eventDetailBeans;
        this.showType = showType;
        this.adjustPositionInterface = adjustPositionInterface;
    }

    /**
     * Splits the screen width into two card columns after taking off 20dp twice and 10dp twice. If
     * dip2px returns 60 and 30 for these, a 1080-pixel screen gives (1080-120-60)/2 = 450 px. The
     * height is a fixed 130dp.
     */
    private void getItemSize() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        itemw   = (width - (DipToPxUtils.dip2px(activity,20.0F)*2)-(DipToPxUtils.dip2px(activity, 10.0F)*2)) / 2;
        itemh   = DipToPxUtils.dip2px(activity, 130.0F);
    }
    /**
     * Returns the live list, not a copy.
     */
    public List<EventDetailBean> getData(){
        return eventDetailBeans;
    }
    @Override
    public int getItemCount() {
        // A null list means nothing has been supplied yet, so it counts as empty.
        if (eventDetailBeans==null)return 0;
        return eventDetailBeans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's type doubles as the view type: 0 for an event and anything else for a header.
        // A failed lookup is caught and falls back to 0.
        try {
            return eventDetailBeans.get(position).getType();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        try {

            // Done here because ViewHolder2's constructor sizes its card from itemw and itemh, so
            // they must be set before the first holder is built.
            if (itemw==0||itemh==0)getItemSize();
            if (COLORS == null) {
                int color1 = activity.getResources().getColor(R.color.white);
                int color2 = activity.getResources().getColor(R.color.event_color1);
                int color3 = activity.getResources().getColor(R.color.event_color2);
                int color4 = activity.getResources().getColor(R.color.event_color3);
                int color5 = activity.getResources().getColor(R.color.event_color4);
                COLORS = new int[]{color1, color1, color1};
                COLORS1 = new int[]{color2, color2, color2};
                COLORS2 = new int[]{color3, color3, color3};
                COLORS3 = new int[]{color4, color4, color4};
                COLORS4 = new int[]{color5, color5, color5};
            }
            // Only event rows depend on showType; every non-zero view type gets the header layout.
            if (viewType == 0) {
                if (showType == 0) {
                    return new ViewHolder2(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tt2, viewGroup, false));
                }else{
                    return new ViewHolder3(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tt3, viewGroup, false));
                }
            } else {
                return new ViewHolder1(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tt1, viewGroup, false));
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        // Reached only when inflation or setup throws.
        return null;
    }
    //宫格style
    public class ViewHolder2 extends RecyclerView.ViewHolder {
        public TextView   event_f;
        public TextView   event_djs;
        public TextView   name;
        public View loop;
        public TextView event_endtime;
        public View unread_tip;
        public View es_view;
        public View es_vs;
        public ImageView csgt;
        public TextView   event_r;
        public RecyclerView ese_rv;
        public ImageView flag;
        public ImageView share;
        public CircleProgress mCircleProgress3;
        public ProgressBar pb;

        public ViewHolder2(View itemView) {
            super(itemView);
            event_f=itemView.findViewById(R.id.event_f);
            event_djs=itemView.findViewById(R.id.event_djs);
            name=itemView.findViewById(R.id.name);
            loop=itemView.findViewById(R.id.loop);
            event_endtime=itemView.findViewById(R.id.event_endtime);
            unread_tip=itemView.findViewById(R.id.unread_tip);
            es_view=itemView.findViewById(R.id.es_view);
            es_vs=itemView.findViewById(R.id.es_vs);
            csgt=itemView.findViewById(R.id.csgt);
            event_r=itemView.findViewById(R.id.event_r);
            ese_rv=itemView.findViewById(R.id.ese_rv);
            flag=itemView.findViewById(R.id.flag);
            share=itemView.findViewById(R.id.share);
            mCircleProgress3=itemView.findViewById(R.id.mCircleProgress3);
            pb=itemView.findViewById(R.id.pb);
            // Sizes the card to the half-screen column computed in getItemSize.
            es_vs.getLayoutParams().width = itemw;
            es_vs.getLayoutParams().height = itemh;
            // child event list is shown in full, without its own scrolling
            CustomLinearLayoutManager manager = new CustomLinearLayoutManager(activity);
            manager.setScrollEnabled(false);
            ese_rv.setLayoutManager(manager);
        }

        /**
         * Collapses a folded row to 0x0 and GONE so it takes no space, and restores WRAP_CONTENT
         * when it is shown. The cast expects the item view's params to be
         * RecyclerView.LayoutParams.
         */
        public void setVisibility(boolean visibility) {
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visibility) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }

        public void actionState(int state){

        }
    }

    public class ViewHolder3 extends RecyclerView.ViewHolder {
        public TextView   rt1;
        public TextView   rt2;
        public TextView   name;
        public TextView event_endtime;
        public View unread_tip;
        public View es_view;
        public ProgressBar pb;
        public ImageView csgt;

        public ViewHolder3(View itemView) {
            super(itemView);
            rt1 = itemView.findViewById(R.id.rt1);
            rt2 = itemView.findViewById(R.id.rt2);
            name = itemView.findViewById(R.id.name);
            event_endtime = itemView.findViewById(R.id.event_endtime);
            csgt = itemView.findViewById(R.id.csgt);
            pb = itemView.findViewById(R.id.pb);
            unread_tip = itemView.findViewById(R.id.unread_tip);
            es_view = itemView.findViewById(R.id.es_view);
        }

        /**
         * Same collapse and expand as the grid holder, for list rows.
         */
        public void setVisibility(boolean visibility) {
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visibility) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }

        public void actionState(int state){

        }
    }

    /**
     * Header row: a title plus an arrow image whose tap folds or unfolds its group.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {

        public TextView   title;
        public View es_view;
        public ImageView image;

        public ViewHolder1(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            es_view = itemView.findViewById(R.id.es_view);
            image = itemView.findViewById(R.id.el_image);

        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        try {
            EventDetailBean bean = eventDetailBeans.get(position);
            if (getItemViewType(position) == 0) {
                if (showType == 0) {


                    ((ViewHolder2) viewHolder).csgt.setVisibility(View.GONE);
                    // A bean with show false, whose group is folded, is collapsed instead of
                    // bound.
                    if (bean.isShow()) {
                        ((ViewHolder2) viewHolder).setVisibility(true);
                        // assignStatus 1 shows the flag icon and 3 shows the share icon; other
                        // values show neither.
                        if (bean.getAssignStatus() == 1) {

                            ((ViewHolder2) viewHolder).flag.setVisibility(View.VISIBLE);
                        } else {
                            ((ViewHolder2) viewHolder).flag.setVisibility(View.GONE);
                        }
                        String s="";
                        // The end date is formatted and then split on "-", with parts 1 and 2 used
                        // as month and day, so a yyyy-MM-dd string becomes MM月dd日. A string with
                        // fewer than three parts throws, and the outer handler catches it.
                        String time=DateUtil.getStringDataYMD(bean.getEndTime());
                        String[] split = time.split("-");
                        s = split[1] + "月" + split[2] + "日";
                        ((ViewHolder2) viewHolder).event_djs.setText("截止时间:"+s);
                        if (bean.getAssignStatus() == 3) {
                            ((ViewHolder2) viewHolder).share.setVisibility(View.VISIBLE);
                        } else {

                            ((ViewHolder2) viewHolder).share.setVisibility(View.GONE);
                        }
                        // Any non-zero auditing status hides the deadline, shows a score and greys
                        // the card. Status 2 shows the administrator's score; other non-zero
                        // values show the bean's own score.
                        if (bean.getAuditingStatus() != 0) {
                            ((ViewHolder2) viewHolder).event_djs.setVisibility(View.GONE);
                            ((ViewHolder2) viewHolder).event_f.setVisibility(View.VISIBLE);
                            if (bean.getAuditingStatus() == 2) {
                                ((ViewHolder2) viewHolder).event_f.setText(bean.getAdministratorScore() + "分");
                            } else {
                                ((ViewHolder2) viewHolder).event_f.setText(bean.getScore() + "分");
                            }
                            bean.getLabelStatus();
                            ((ViewHolder2) viewHolder).es_view.setBackgroundResource(R.drawable.gray_radio4);

                        } else {
                            ((ViewHolder2) viewHolder).event_djs.setVisibility(View.VISIBLE);
                            ((ViewHolder2) viewHolder).event_f.setVisibility(View.GONE);

                            // csgt is shown only for pending events for which DateUtil.DateCompare
                            // returns true on the end time.
                            if (DateUtil.DateCompare(bean.getEndTime())){
                                ((ViewHolder2) viewHolder).csgt.setVisibility(View.VISIBLE);

                            }else{
                                ((ViewHolder2) viewHolder).csgt.setVisibility(View.GONE);

                            }
                            // Label status picks the card background: 1 and 4 use
                            // important_radio1, and 2 and 3 use routine_radio1. Any other value
                            // keeps the background the recycled view already had.
                            if (bean.getLabelStatus() == 1) {
                                ((ViewHolder2) viewHolder).es_view.setBackgroundResource(R.drawable.important_radio1);

                            } else if (bean.getLabelStatus() == 2) {
                                ((ViewHolder2) viewHolder).es_view.setBackgroundResource(R.drawable.routine_radio1);

                            } else if (bean.getLabelStatus() == 3) {
                                ((ViewHolder2) viewHolder).es_view.setBackgroundResource(R.drawable.routine_radio1);

                            } else if (bean.getLabelStatus() == 4) {
                                ((ViewHolder2) viewHolder).es_view.setBackgroundResource(R.drawable.important_radio1);

                            }

                        }
                        ((ViewHolder2) viewHolder).name.setText(bean.getTitle());
                        if (bean.getUnReadCount() != 0) {
                            ((ViewHolder2) viewHolder).unread_tip.setVisibility(View.VISIBLE);
                        } else {
                            ((ViewHolder2) viewHolder).unread_tip.setVisibility(View.GONE);
                        }

                        // The child list is built from the raw description string. If building it
                        // throws, ese_rv keeps its previous adapter.
                        try {
                            String description = bean.getDescription() ;
                            ((ViewHolder2) viewHolder).ese_rv.setAdapter(new EventSonEventAdapter(description));
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        ((ViewHolder2) viewHolder).es_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The listener captures the bean from this bind, and each rebind
                                // installs a new listener, so a recycled card opens its current
                                // bean.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("EventDetailBean", bean);
                                bundle.putBoolean("supervise", supervise);
                                ((BaseActivity) activity).go(EventDetailActivity.class, bundle);


                            }
                        });


                    } else {
                        ((ViewHolder2) viewHolder).setVisibility(false);
                    }

                }else{
                    ((ViewHolder3) viewHolder).csgt.setVisibility(View.GONE);
                    if (bean.isShow()) {
                        ((ViewHolder3) viewHolder).setVisibility(true);
                        ((ViewHolder3) viewHolder).name.setText(bean.getTitle());
                        String s="";
                        String time=DateUtil.getStringDataYMD(bean.getEndTime());
                        String[] split = time.split("-");
                        // Same month and day split as the grid card.
                        s = split[1] + "月" + split[2] + "日";
                        ((ViewHolder3) viewHolder).event_endtime.setText("截止日期:"+s);
                        if (bean.getUnReadCount() != 0) {
                            ((ViewHolder3) viewHolder).unread_tip.setVisibility(View.VISIBLE);
                        } else {
                            ((ViewHolder3) viewHolder).unread_tip.setVisibility(View.GONE);
                        }
                        ((ViewHolder3) viewHolder).rt1.setText("");
                        ((ViewHolder3) viewHolder).rt2.setText("");
                        String description = bean.getDescription();
                        // An empty description or an empty JSON array means no sub-events.
                        // Progress is 0 while pending and 100 once audited, and the label reads
                        // 0%.
                        if (TextUtils.isEmpty(description) || description.equals("[]")) {
                            //判断审核状态
                            if (bean.getAuditingStatus() == 0) {
                                ((ViewHolder3) viewHolder).pb.setProgress(0);

                            } else {
                                ((ViewHolder3) viewHolder).pb.setProgress(100);
                            }
                            ((ViewHolder3) viewHolder).rt1.setText("0");
                            ((ViewHolder3) viewHolder).rt2.setText("%");
                        } else {
                            // Only text that contains both brackets is parsed as a SonEventBean
                            // array; any other text gets the same 0 or 100 handling as an empty
                            // description.
                            if (description.contains("[") == true && description.contains("]") == true) {
                                List<SonEventBean> list = GsonUtil.getInstance().fromJson(TextUtils.isEmpty(description) ? "" : description, sonEventListType);
                                int ns = 0;
                                // Progress is the integer percentage of sub-events whose status is
                                // true; for example, 2 done of 3 gives 200/3 = 66.
                                for (int j = 0; j < list.size(); j++) {
                                    if (list.get(j).isStatus()) {
                                        ns++;
                                    }
                                }
                                //判断审核状态
                                if (bean.getAuditingStatus() != 0) {
                                    bean.getLabelStatus();
                                }
                                ((ViewHolder3) viewHolder).pb.setProgress(100 * ns / list.size());
                                ((ViewHolder3) viewHolder).pb.setVisibility(View.VISIBLE);
                                ((ViewHolder3) viewHolder).rt1.setText((100 * ns / list.size())+"");
                                ((ViewHolder3) viewHolder).rt2.setText("%");
                            } else {
                                //判断审核状态
                                if (bean.getAuditingStatus() == 0) {
                                    ((ViewHolder3) viewHolder).pb.setProgress(0);

                                } else {
                                    ((ViewHolder3) viewHolder).pb.setProgress(100);
                                }
                                ((ViewHolder3) viewHolder).rt1.setText("0");
                                ((ViewHolder3) viewHolder).rt2.setText("%");
                            }
                        }
                        // For audited events, the percentage text is replaced by a score: the
                        // administrator's for status 2 and the bean's own otherwise. The progress
                        // bar keeps its value.
                        if (bean.getAuditingStatus() != 0) {
                            try{
                                if (bean.getAuditingStatus() == 2) {
                                    ((ViewHolder3) viewHolder).rt1.setText(bean.getAdministratorScore() + "");
                                    ((ViewHolder3) viewHolder).rt2.setText("分");
                                } else {
                                    ((ViewHolder3) viewHolder).rt1.setText(bean.getScore() + "");
                                    ((ViewHolder3) viewHolder).rt2.setText("分");
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }

                        }
                        ((ViewHolder3) viewHolder).es_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("EventDetailBean", bean);
                                bundle.putBoolean("supervise", supervise);
                                ((BaseActivity) activity).go(EventDetailActivity.class, bundle);
                            }
                        });


                    } else {
                        ((ViewHolder3) viewHolder).setVisibility(false);
                    }
                }

            } else {
                // Tip headers show their own tip text. Other headers show their title, and for the
                // history and monthFinished groups the counts of events, high scores and low
                // scores are added.
                if (bean.isTip()) {
                    ((ViewHolder1) viewHolder).title.setText(bean.getTipText());
                } else {
                    if (bean.getGroup().equals("history")||bean.getGroup().equals("monthFinished")){
                        ((ViewHolder1) viewHolder).title.setText(bean.getTitle()+" X"+bean.getEventSize()+" 优秀 X"+bean.getHighScoreSize()+" 不及格 X"+bean.getLowScoreSize());
                    }else{
                        ((ViewHolder1) viewHolder).title.setText(bean.getTitle());
                    }

                }
                // The arrow follows the header's own flag: jt_top_gray while the group is open and
                // jt_bottom_gray while it is folded.
                if (bean.isShow()) {
                    Glide.with(activity).load(R.drawable.jt_top_gray).into(((ViewHolder1) viewHolder).image);
                }else{
                    Glide.with(activity).load(R.drawable.jt_bottom_gray).into(((ViewHolder1) viewHolder).image);
                }
                ((ViewHolder1) viewHolder).image.setOnClickListener(view -> {
                    // The position is read at tap time, as a drag may have moved the header.
                    EventDetailBean sonEventBean = eventDetailBeans.get(viewHolder.getAdapterPosition());
                    // Flips the header's flag. For a tip header the caller is told through
                    // showHistoryInterface, and this adapter does not refresh itself.
                    boolean show = !sonEventBean.isShow();
                    sonEventBean.setShow(show);
                    if (sonEventBean.isTip()) {
                        if (showHistoryInterface != null) {
                            showHistoryInterface.show(show);
                        }
                    }else{
                        sonEventBean.setShow(show);
                        // Gives the new flag to every bean with the same viewId, header and events
                        // alike, then rebinds the whole list so the event rows collapse or expand.
                        for (int j=0;j<eventDetailBeans.size();j++){
                            EventDetailBean detailBean=eventDetailBeans.get(j);
                            if (detailBean.getViewId() == sonEventBean.getViewId()){
                                detailBean.setShow(show);
                            }
                        }
                        notifyDataSetChanged();
                    }

                });

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Applies one drag step from fromPosition to toPosition. Nothing moves when supervise is set,
     * when the target is a header, when the two beans differ in auditing status, or when they are
     * already audited.
     */
    public void onItemMove(int fromPosition, int toPosition) {
        try {
            if (supervise) return;
            EventDetailBean sonEventBean = eventDetailBeans.get(fromPosition);
            EventDetailBean toEventBean = eventDetailBeans.get(toPosition);
            if (toEventBean.getType() == 0) {
                if (sonEventBean.getAuditingStatus() == toEventBean.getAuditingStatus()) {
                    if (sonEventBean.getAuditingStatus()==0) {
                        List<AdjustPositionBean> mList = new ArrayList<>();
                        // A move into another group is allowed only if that group is "today", and
                        // it marks the bean changed. A move within a group is allowed only inside
                        // "today", and it clears changed. Any other case shows a toast and sends
                        // null to adjustPositionInterface.
                        if (!sonEventBean.getGroup().equals(toEventBean.getGroup())) {
                            if (toEventBean.getGroup().equals("today")) {
                                // The bean is removed and then inserted at toPosition so that the
                                // list order matches the move reported by notifyItemMoved.
                                eventDetailBeans.remove(fromPosition);
                                eventDetailBeans.add(toPosition, sonEventBean.setChanged(true).setGroup("today"));
                            } else {
                                ToastUtil.show("仅支持向今日事件拖动位置");
                                if (adjustPositionInterface!=null){
                                    adjustPositionInterface.data(null);
                                }
                                return;
                            }
                        } else {
                            if (sonEventBean.getGroup().equals("today")) {
                                eventDetailBeans.remove(fromPosition);
                                eventDetailBeans.add(toPosition, sonEventBean.setChanged(false).setGroup("today"));
                            }else{
                                ToastUtil.show("仅支持今日事件调整位置");
                                if (adjustPositionInterface!=null){
                                    adjustPositionInterface.data(null);
                                }
                                return;
                            }
                        }
                        notifyItemMoved(fromPosition, toPosition);
                        // Collects the "today" event beans (type 0) in their new list order. The
                        // null check skips beans that have no group.
                        for (int j = 0; j < eventDetailBeans.size(); j++){
                            EventDetailBean bean = eventDetailBeans.get(j);
                            if (bean.getGroup()!=null&&bean.getGroup().equals("today")){
                                if (bean.getType() == 0) {
                                    mList.add(new AdjustPositionBean(bean.getId(),0,bean.isChanged()));
                                }
                            }
                        }
                        // Indexes count down: the first collected bean gets size-1 and the last
                        // gets 0, so three beans get 2, 1, 0.
                        for (int j = 0; j <mList.size() ; j++) {
                            AdjustPositionBean adjustPositionBean = mList.get(j);
                            adjustPositionBean.setIndex(mList.size()-(j+1));
                        }
                        // Receives the full "today" order after each accepted move; after a
                        // rejected move it receives null instead.
                        if (adjustPositionInterface!=null){
                            adjustPositionInterface.data(mList);
                        }
                    }
                }

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Takes the new list by reference and rebinds every row.
     */
    public void notifyDataSetChangeds( List<EventDetailBean> eventDetailBeans){
        try {
            this.eventDetailBeans = eventDetailBeans;
            notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Same as the one-argument form, and also sets the listener for tip-header toggles.
     */
    public void notifyDataSetChangeds( List<EventDetailBean> eventDetailBeans,ShowHistoryInterface showHistoryInterface){
        try {
            this.eventDetailBeans = eventDetailBeans;
            this.showHistoryInterface = showHistoryInterface;
            notifyDataSetChanged();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public void setSupervise(){
        supervise = true;
    }
    public AdjustPositionInterface adjustPositionInterface;
    public interface ShowHistoryInterface{
        void show(boolean show);
    }
    public interface AdjustPositionInterface{
        void data(List<AdjustPositionBean> list);
    }



}

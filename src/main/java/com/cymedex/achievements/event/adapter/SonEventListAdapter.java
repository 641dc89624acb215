/*
 * Edits a list of SonEventBean rows, each with an editable title, an end date picked from a
 * calendar dialog, and a delete control. Two maps keyed by row position, mMap for titles and tMap
 * for dates, are filled from the beans by the two-argument constructor and by
 * notifyDataSetChangeds. Binding then reads these maps back into the views. Title and date edits
 * write to the matching map and to the bean at that position, and set the bean's status to false.
 * Tapping delete blanks both map entries for the row and hands the position to the itemDel
 * callback.
 */
package com.cymedex.achievements.event.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import com.cymedex.achievements.R;
import com.cymedex.achievements.event.SonEventBean;
import com.cymedex.achievements.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SonEventListAdapter extends RecyclerView.Adapter<SonEventListAdapter.ViewHold> {
    /**
     * Edits change these beans in place; with the one-argument constructor the list stays null
     * until notifyDataSetChangeds.
     */
    public List<SonEventBean> eventTemplateBeans;
    public Context context;
    public SonEventListAdapter(Context context){
        this.context=context;
    }

    /**
     * Returns the same list object, so callers see the titles, dates and status flags that edits
     * have changed.
     */
    public List<SonEventBean> eventTemplateBeans() {
        return eventTemplateBeans;
    }

    @Override
    public int getItemCount() {
        if (eventTemplateBeans==null){
            return 0;
        }else{
            return eventTemplateBeans.size();
        }
    }

    /**
     * Returns the live title map, keyed by position.
     */
    public Map<Integer,String> getMap(){
        return mMap;
    }

    /**
     * data must be non-null, since its size is read; three beans, for example, fill keys 0, 1 and
     * 2 in both maps with each bean's title and end time.
     */
    public SonEventListAdapter(Context mContext, List<SonEventBean> data){
        this.context=mContext;
        this.eventTemplateBeans=data;
        for (int i=0;i<data.size();i++){
            mMap.put(i,data.get(i).getTitle());
            tMap.put(i,data.get(i).getEndtime());
        }
    }

    /**
     * Writes keys 0 to size-1 in both maps before the redraw, so binding reads the new titles and
     * dates.
     */
    public void notifyDataSetChangeds(List<SonEventBean> data){
        this.eventTemplateBeans=data;
        for (int i=0;i<data.size();i++){
            mMap.put(i,data.get(i).getTitle());
            tMap.put(i,data.get(i).getEndtime());
        }
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(ViewHold holder, int position) {
        SonEventBean sonEventBean=eventTemplateBeans.get(position);
        holder.stt_add.setTag(position);
        holder.stt_add.setOnClickListener((v)->{
            // Both entries for this position are blanked first; itemDel is then called directly,
            // so it has to be set through itemDel(...) before a delete is tapped.
            mMap.put(position,"");
            tMap.put(position,"");
            itemDel.item(position);
        });
        // The date text comes from tMap rather than from the bean, so a position with no map entry
        // shows empty text.
        holder.endtime.setText(tMap.get(position));
        holder.endtime.setTag(position);
        holder.endtime.setOnClickListener((v)->{
            Calendar startCalendar=Calendar.getInstance();
            startCalendar.setTime(new Date());
            Calendar endCalendar=Calendar.getInstance();
            endCalendar.setTime(new Date());
            endCalendar.add(Calendar.MONTH,1);
            // On selection the date goes to the view, to tMap and to the bean, formatted by
            // DateUtil.getStringDateYMD, and the bean's status is set to false.
            OnTimeSelectListener listener = (date, v1) -> {
                //选中事件回调
                String dateStr= DateUtil.getStringDateYMD(date);
                holder.endtime.setText(dateStr);
                tMap.put(position,dateStr);
                eventTemplateBeans.get(position).setEndtime(dateStr);
                eventTemplateBeans.get(position).setStatus(false);
            };
            // picker limited to the range from today to one month ahead
            pvTime = new TimePickerBuilder(context, listener).setRangDate(startCalendar, endCalendar).build();
            pvTime.show();
        });
        // Each bind replaces the holder's watcher on the reused EditText, taking the old one off
        // before the text is set, so text set during binding is not copied into the maps. The tag
        // check and the focus check let the watcher write only for the row's current position.
        holder.eventname.removeTextChangedListener(holder.watcher);
        holder.eventname.setText(mMap.get(position));
        holder.eventname.setTag(position);
        holder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
              if ((int)holder.eventname.getTag()==position&&holder.eventname.hasFocus()){
                  mMap.put(position,s.toString());
                  // A typed title updates the bean as well as mMap, and like a date pick it sets
                  // the bean's status to false.
                  eventTemplateBeans.get(position).setTitle(s.toString());
                  eventTemplateBeans.get(position).setStatus(false);
              }
            }
        };
        holder.eventname.addTextChangedListener(holder.watcher);
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false keeps the row layout's own width and height.
        View view=LayoutInflater.from(context).inflate(R.layout.sonevent_item,parent,false);
        return new ViewHold(view);
    }
    public class ViewHold extends RecyclerView.ViewHolder{
        public View stt_add;
        public EditText eventname;
        public TextView endtime;
        /**
         * Holds the watcher added by the last bind so that the next bind can remove it; it is null
         * before the first bind.
         */
        public TextWatcher watcher;
        public ViewHold(View itemView) {
            super(itemView);
            eventname=itemView.findViewById(R.id.eventname);
            endtime=itemView.findViewById(R.id.endtime);
            stt_add=itemView.findViewById(R.id.stt_add);
        }
    }

    /**
     * Replaced by a newly built picker on each tap of an end-time view.
     */
    public TimePickerView pvTime;

    public interface itemDel{
        void item(int position);
    }

    /**
     * Receives the position of a row whose delete control was tapped.
     */
    public SetMonthTargetAdapter.itemDel itemDel;

    public void itemDel(SetMonthTargetAdapter.itemDel itemDel) {
        this.itemDel=itemDel;
    }

    //存储 输入框内容和时间
    public Map<Integer,String> mMap=new HashMap<>();
    /**
     * Dates by position, filled like mMap, and the source of the end-time text during binding.
     */
    public  Map<Integer,String> tMap=new HashMap<>();
}

/*
 * Shows a calendar of events passed in through the intent and lists the events whose end time
 * falls on the selected day. At startup each event's end date becomes a marker on the calendar,
 * and today's events are listed. Every date selection refilters the shared event list into
 * eventListn and builds a new adapter for it, or shows an empty tip when nothing matches. Tapping
 * the date header expands the calendar or switches to the year picker.
 */
package com.cymedex.achievements.event;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.adapter.NewEventListAdapter;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.DipToPxUtils;
import com.cymedex.achievements.utils.RecyclerViewSpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventCalendarActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {

    @Override
    public void init() {
        setTitle("日历");
        back();

        // The intent must carry this list; the loops below read it without a null check.
        eventList = (ArrayList<EventDetailBean>) getIntent().getSerializableExtra("eventList");

        supervise = getIntent().getBooleanExtra("supervise", false);

        null_tip = findViewById(R.id.null_tip);
        ryry = findViewById(R.id.ryry);

        // Horizontal chips layout: items flow left to right and wrap onto new rows.
        ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(this).setOrientation(ChipsLayoutManager.HORIZONTAL).build();


        // Adds 6dp of spacing to the right of and above each item.
        HashMap<String, Integer> params = new HashMap<>();
        params.put("right_decoration", DipToPxUtils.dip2px(this, 6.0F));
        params.put("top_decoration", DipToPxUtils.dip2px(this, 6.0F));
        ryry.addItemDecoration(new RecyclerViewSpacesItemDecoration(params));

        ryry.setLayoutManager(chipsLayoutManager);


        mTextMonthDay = findViewById(R.id.tv_month_day);
        mTextYear = findViewById(R.id.tv_year);
        mTextLunar = findViewById(R.id.tv_lunar);
        mRelativeTool = findViewById(R.id.rl_tool);
        mCalendarView = findViewById(R.id.calendarView);
        // tapping the date expands the calendar, or switches to the year view when already expanded
        mTextMonthDay.setOnClickListener(v -> {
            if (!mCalendarLayout.isExpand()) {
                mCalendarLayout.expand();
                return;
            }
            mCalendarView.showYearSelectLayout(mYear);
            mTextLunar.setVisibility(View.GONE);
            mTextYear.setVisibility(View.GONE);
            mTextMonthDay.setText(String.valueOf(mYear));
        });
        mCalendarLayout = findViewById(R.id.calendarLayout);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");

        // Builds the yyyy-MM-dd key, padding month and day to two digits; month 3, day 7 gives
        // "-03-07" after the year.
        showNowRecyclerView(mCalendarView.getCurYear() + "-" + (mCalendarView.getCurMonth() < 10 ? "0" + mCalendarView.getCurMonth() : mCalendarView.getCurMonth()) + "-" + (mCalendarView.getCurDay() < 10 ? "0" + mCalendarView.getCurDay() : mCalendarView.getCurDay()));


        // Keys come from Calendar.toString, so several events on the same day share one marker.
        Map<String, Calendar> map = new HashMap<>();

        // Each end time is split into year, month and day by DateUtil and parsed as an int.
        for(int i = 0; i < eventList.size(); i++){
            long time = eventList.get(i).getEndTime();
            int year = Integer.parseInt(DateUtil.getStringDataY(time));
            int month = Integer.parseInt(DateUtil.getStringDataM(time));
            int date = Integer.parseInt(DateUtil.getStringDataD(time));
            map.put(getSchemeCalendar(year, month, date, 0xFF40DB25, "事").toString(), getSchemeCalendar(year
                    , month, date, 0xFF40DB25, "事"));
        }

        mCalendarView.setSchemeDate(map);
    }

    /**
     * Rebuilds the day's list from eventList and puts in a fresh adapter; an empty result shows
     * the tip and removes the adapter.
     */
    private void showNowRecyclerView(String s){
        eventListn.clear();

        for(int i = 0; i < eventList.size(); i++){
            // Uses contains, so an event matches whenever its formatted end time includes the day
            // string.
            if(DateUtil.getStringDataYMD(eventList.get(i).getEndTime()).contains(s)){
                eventListn.add(eventList.get(i));
            }
        }

        if(eventListn.size() == 0){
            null_tip.setVisibility(View.VISIBLE);
            ryry.setAdapter(null);
        }else{
            null_tip.setVisibility(View.GONE);
            NewEventListAdapter adapter = new NewEventListAdapter(EventCalendarActivity.this, eventListn);
            // In supervise mode the detail screen opens in supervise mode too.
            if (supervise) adapter.setSupervise();
            ryry.setAdapter(adapter);
        }

    }

    /**
     * 获取自定义的Scheme
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String scheme) {
        // Makes a marker for one day with the given colour and label, plus one empty scheme and
        // two green ones with empty text.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(scheme);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "");
        calendar.addScheme(0xFF008800, "");
        return calendar;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Set from the intent extra; when true, each adapter built for the list is switched to
     * supervise mode.
     */
    public boolean supervise;

    /**
     * The year shown; passed to the year picker when the header is tapped.
     */
    public int mYear;
    public CalendarView mCalendarView;
    public ArrayList<EventDetailBean> eventList = new ArrayList<>();
    /**
     * This same list instance goes to every new adapter and is cleared before each refilter.
     */
    public ArrayList<EventDetailBean> eventListn = new ArrayList<>();
    public RecyclerView ryry;
    public View null_tip;


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

        mTextLunar.setVisibility(View.VISIBLE);
        mTextYear.setVisibility(View.VISIBLE);
        mTextMonthDay.setText(calendar.getMonth() + "月" + calendar.getDay() + "日");
        mTextYear.setText(String.valueOf(calendar.getYear()));
        mTextLunar.setText(calendar.getLunar());
        mYear = calendar.getYear();

        showNowRecyclerView(calendar.getYear() + "-" + (calendar.getMonth() < 10 ? "0" + calendar.getMonth() : calendar.getMonth()) + "-" + (calendar.getDay() < 10 ? "0" + calendar.getDay() : calendar.getDay()));

        Log.e("onDateSelected", "  -- " + calendar.getYear() +
                "  --  " + calendar.getMonth() +
                "  -- " + calendar.getDay() +
                "  --  " + isClick + "  --   " +
                calendar.getScheme());
    }

    public CalendarLayout mCalendarLayout;

    public RelativeLayout mRelativeTool;
    public TextView mTextMonthDay;
    public TextView mTextYear;
    public TextView mTextLunar;

    @Override
    public void onYearChange(int year) {
        mTextMonthDay.setText(String.valueOf(year));
    }

    @Override
    public int getContentView() {
        return R.layout.eventcalendar_activity;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}

/*
 * Draws two pie charts of completed versus uncompleted counts for one user, the first titled for
 * events and the second for projects. onCreateView registers on the default EventBus and posts a
 * STATISTICSF_GET_DATA request. A STATISTICSF_TO_DATA reply then arrives on the main thread
 * carrying a StatisticsBean. The charts are drawn only when the bean's userId matches this
 * fragment's, so several instances can share the bus without taking each other's data. The
 * fragment unregisters in onDestroy.
 */
package com.cymedex.achievements.event;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.bean.StatisticsBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class StatisticsFragment extends Fragment  {
    public PieChart pieView1;
    public PieChart pieView2;
    public View inflate;
    public StatisticsBean statisticsBean;
    public String userId;

    /**
     * The id goes into both the field and the arguments, so a copy re-created through the empty
     * constructor gets it back in onCreateView.
     */
    public StatisticsFragment(String id) {
        this.userId=id;
        Bundle bundle = new Bundle();
        bundle.putString("userId", id);
        setArguments(bundle);
    }

    /**
     * For the system re-creating the page; userId comes back from the arguments.
     */
    public StatisticsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        // onCreateView can run again while the fragment is still registered, and EventBus throws
        // if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inflate = inflater.inflate(R.layout.statistice_fragment, null, false);
        pieView1 = inflate.findViewById(R.id.pieView1);
        pieView2 = inflate.findViewById(R.id.pieView2);
        // The charts are looked up before the request is posted, because the reply may be
        // delivered on the main thread before this method returns.
        EventBus.getDefault().post(new Event(EventIndex.STATISTICSF_GET_DATA,null));
        return inflate;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event event) {
        // Events with any other index are ignored.
        if (event.getIndex().equals(EventIndex.STATISTICSF_TO_DATA)) {
            statisticsBean = (StatisticsBean) event.getData();
            if (statisticsBean!=null) {
                if (userId!=null){
                    // Example: a fragment created for "12" ignores a bean whose userId is "7".
                    if (statisticsBean.getUserId().equals(userId)) {
                        showJd((List<int[]>) statisticsBean.getData());
                    }
                }
            }
        }
    }

    //显示进度
    private void showJd(List<int[]> jdInt){
        // Each array gives completed and uncompleted counts at positions 0 and 1. The first
        // chart's centre uses positions 2 and 3, and the second chart's centre uses position 4.
        int[] ints=jdInt.get(0);
        int[] ints2=jdInt.get(1);
        // When both counts are 0 there is nothing to draw, so the matching empty view is shown
        // instead, for example for {0, 0, ...}.
        if (ints[0]==0&&ints[1]==0){
            inflate.findViewById(R.id.e1v).setVisibility(View.VISIBLE);
        }else {
            inflate.findViewById(R.id.e1v).setVisibility(View.GONE);
        }
        if (ints2[0]==0&&ints2[1]==0){
            inflate.findViewById(R.id.e2v).setVisibility(View.VISIBLE);
        }else {
            inflate.findViewById(R.id.e2v).setVisibility(View.GONE);
        }

        List<PieEntry> yvals = new ArrayList<>();
        yvals.add(new PieEntry(ints[0], "完成"));
        yvals.add(new PieEntry(ints[1], "未完成"));
        // 生成一个数据集
        PieDataSet dataSet = new PieDataSet(yvals, "事件");
        dataSet.setValueTextColor(getResources().getColor(R.color.white));
        // 设置显示百分比
        pieView1.setUsePercentValues(true);
        dataSet.setValueFormatter(new PercentFormatter());

        // 设置显示颜色
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(Color.parseColor("#03DDC8"));
        colors.add(Color.parseColor("#A1A6AE"));
        dataSet.setColors(colors);

        // 实例化饼状的数据信息
        PieData mPieData = new PieData(dataSet);
        mPieData.setDrawValues(true);
        mPieData.setValueFormatter(new PercentFormatter(pieView1));
        mPieData.setValueTextSize(10F);
        mPieData.setValueTextColor(Color.parseColor("#FFFFFF"));
        Description description = new Description();
        description.setText("");
        pieView1.setClickable(true);
        pieView1.setDescription(description);
        pieView1.setData(mPieData);
        // With a text size of 0 the slice labels are not drawn; "完成" and "未完成" appear only in the
        // legend.
        pieView1.setEntryLabelTextSize(0);
        // The hole radius is a percentage of the pie radius, and a transparent circle radius of 0
        // removes the translucent ring around the hole.
        pieView1.setHoleRadius(30);
        pieView1.setHoleColor(getResources().getColor(R.color.main_c));
        pieView1.setDrawCenterText(true);
        // The centre shows the sum of positions 2 and 3: values 4 and 6 show "10".
        pieView1.setCenterText(""+(ints[2]+ints[3]));
        pieView1.setCenterTextSize(10);
        pieView1.setCenterTextColor(Color.parseColor("#FFFFFF"));
        pieView1.setTransparentCircleRadius(0);

        pieView1.getLegend().setTextColor(getResources().getColor(R.color.white));
        pieView1.invalidate();





        List<PieEntry> yvals2 = new ArrayList<>();
        yvals2.add(new PieEntry(ints2[0], "完成"));
        yvals2.add(new PieEntry(ints2[1], "未完成"));
        // 生成一个数据集
        PieDataSet dataSet2 = new PieDataSet(yvals2, "项目");
        dataSet2.setValueTextColor(getResources().getColor(R.color.white));
        // 设置显示百分比
        pieView2.setUsePercentValues(true);
        dataSet2.setValueFormatter(new PercentFormatter());
        // 设置显示颜色
        ArrayList<Integer> colors2 = new ArrayList<Integer>();
        colors2.add(Color.parseColor("#03DDC8"));
        colors2.add(Color.parseColor("#A1A6AE"));
        dataSet2.setColors(colors2);

        // 实例化饼状的数据信息
        PieData mPieData2 = new PieData(dataSet2);
        mPieData2.setDrawValues(true);
        mPieData2.setValueFormatter(new PercentFormatter(pieView2));
        mPieData2.setValueTextSize(10F);
        mPieData2.setValueTextColor(Color.parseColor("#FFFFFF"));
        Description description2 = new Description();
        description2.setText("");
        pieView2.setClickable(true);
        pieView2.setDescription(description2);
        pieView2.setData(mPieData2);
        pieView2.setEntryLabelTextSize(0);
        pieView2.setHoleRadius(0);
        pieView2.setTransparentCircleRadius(0);
        pieView2.setHoleRadius(30);
        pieView2.setHoleColor(getResources().getColor(R.color.main_c));
        pieView2.setDrawCenterText(true);
        // Unlike the first chart, the centre here shows a single value, position 4, without adding
        // anything to it.
        pieView2.setCenterText(""+(ints2[4]));
        pieView2.setCenterTextSize(10);
        pieView2.setCenterTextColor(Color.parseColor("#FFFFFF"));

        pieView2.getLegend().setTextColor(getResources().getColor(R.color.white));
        // Redraws the second chart with its new data, as invalidate does for the first chart
        // above.
        pieView2.invalidate();







    }

}

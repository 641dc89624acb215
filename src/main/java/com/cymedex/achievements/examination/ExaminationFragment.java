/*
 * Shows the exam page of the main screen: the user's department and organization names, avatar,
 * current rank, and three tabs of exam lists in a ViewPager. A tab can be chosen through the i1 to
 * i3 labels, the MagicIndicator titles or a swipe, and each route leads to nowIndex, which getData
 * turns into a list request through the presenter. The presenter callbacks dismiss the loading
 * dialog and then show an error toast, set the rank text, or pass the list on to the child pages.
 * The avatar is loaded from SharedPreferences when the view is created and replaced later by an
 * EventBus message.
 */
package com.cymedex.achievements.examination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.examination.adapter.ExaminationFragmentAdapter;
import com.cymedex.achievements.examination.mvp.ExaminationFragmentPresenter;
import com.cymedex.achievements.examination.mvp.ExaminationFragmentView;
import com.cymedex.achievements.my_exam.RankListActivity;
import com.cymedex.achievements.team.bean.ExaminationBean;
import com.cymedex.achievements.team.bean.RankBean;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.LoadingDialogManager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the three exam tabs. It requests the list for the current tab and broadcasts the result,
 * tagged with the tab it was requested for, over EventBus. Every ExaminationSonFragment receives
 * the broadcast and keeps only results whose tag matches its own index.
 */
public class ExaminationFragment extends Fragment implements ExaminationFragmentView {
    public View view;
    public TextView name1,name2;
    public ExaminationFragmentPresenter examinationFragmentPresenter;
    /**
     * Tab labels that getTitleView reads at indexes 0 to 2; they are appended in onCreateView, not
     * here.
     */
    public List<String> titles = new ArrayList<>();
    public MagicIndicator magic_indicator;
    public ViewPager vp;
    /**
     * Tab whose list getData requests, 0 to 2; it is set by title clicks and by onPageSelected.
     */
    public int nowIndex = 0;
    public TextView i1,i2,i3;
    public ImageView face;

    @SuppressLint("CheckResult")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ex_fragment,null,false);
        // Paired with unregister in onDestroy. It is needed to receive avatar updates in
        // onGetMessage. The guard keeps a view recreated on the same instance from registering
        // twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        examinationFragmentPresenter = new ExaminationFragmentPresenter(getActivity());
        examinationFragmentPresenter.attachView(this);
        magic_indicator = view.findViewById(R.id.magic_indicator);
        vp = view.findViewById(R.id.vp);
        name1 = view.findViewById(R.id.name1);
        name2 = view.findViewById(R.id.name2);
        i1 = view.findViewById(R.id.i1);
        i2 = view.findViewById(R.id.i2);
        i3 = view.findViewById(R.id.i3);

        // An unset department name falls back to a fixed placeholder, while an unset organization
        // name leaves name2 blank.
        String departmentName =  SharedPreferencesUtils.getString(getContext(), "departmentName");
        name1.setText(TextUtils.isEmpty(departmentName)?"未设置":departmentName);

        String organizationName =  SharedPreferencesUtils.getString(getContext(), "organizationName");
        name2.setText(TextUtils.isEmpty(organizationName)?"":organizationName);

        // The cast requires the hosting activity to be a BaseActivity.
        view.findViewById(R.id.rank).setOnClickListener(V->{
            ((BaseActivity)getActivity()).go(RankListActivity.class);
        });

        titles.add("企业文化");
        titles.add("行业知识");
        titles.add("产品知识");

        // Colors the label at once; vp.setCurrentItem fires onPageSelected only if the page
        // actually changes, and that is where nowIndex is set and the list requested.
        i1.setOnClickListener(V->{
            highlightTab(0);
            vp.setCurrentItem(0);
        });

        i2.setOnClickListener(V->{
            highlightTab(1);
            vp.setCurrentItem(1);
        });

        i3.setOnClickListener(V->{
            highlightTab(2);
            vp.setCurrentItem(2);
        });
        highlightTab(0);

        // Shown before onStart issues the rank and list requests; each success or error callback
        // below dismisses it.
        LoadingDialogManager.newInstance().show(getActivity());

        face = view.findViewById(R.id.face);
        // With a stored avatar id the image is fetched from the file server URL built from that
        // id, with the default face as placeholder; otherwise the default face drawable is shown.
        if(!TextUtils.isEmpty(SharedPreferencesUtils.getString(getContext(), "avatarId")))
            Glide.with(getActivity()).load("https://files.example/"+SharedPreferencesUtils.getString(getContext(), "avatarId"))
                    .placeholder(R.drawable.def_face)
                    .into(face);
        else
            Glide.with(getActivity())
                    .load(R.drawable.def_face)
                    .into(face);

        // Tapping the avatar posts an event with null data; the picture itself is replaced only
        // when onGetMessage receives MAINIMG_TO_EXFRAGMENT_OR_MYFRAGMENT.
        face.setOnClickListener(V->{
            EventBus.getDefault().post(new Event(EventIndex.EXFRAGMENT_OR_MYFRAGMENT_TO_MAINIMG,null));
        });

        //初始化适配器
        vp.setAdapter(new ExaminationFragmentAdapter(getChildFragmentManager()));

        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdapter(new CommonNavigatorAdapter(){
            @Override
            public int getCount() {
                // Matches the three titles and the three i1 to i3 labels.
                return 3;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // A line height of zero leaves the indicator invisible, so the selected tab shows
                // only through its title color.
                indicator.setLineHeight(0);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView patv = new ColorTransitionPagerTitleView(context);
                // #4DFFFFFF is white at about 30 percent opacity (alpha 0x4D of 0xFF) and #FFFFFF
                // is opaque white, the same pair highlightTab uses for i1 to i3.
                patv.setNormalColor(Color.parseColor("#4DFFFFFF"));
                patv.setSelectedColor(Color.parseColor("#FFFFFF"));
                patv.setCursorVisible(true);
                patv.setText(titles.get(index));

                patv.setOnClickListener(V->{

                    // The request goes out even if this tab is already selected, so tapping the
                    // current title reloads it; if the page does change, onPageSelected requests
                    // the same tab a second time.
                    nowIndex = index;

                    getData();

                    vp.setCurrentItem(index);
                });
                return patv;
            }
        });
        magic_indicator.setNavigator(navigator);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magic_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes, i1 to i3 clicks and title clicks alike, which keeps nowIndex,
                // the label colors and the list in step with the visible page.
                magic_indicator.onPageSelected(position);
                nowIndex = position;
                highlightTab(position);
                getData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magic_indicator.onPageScrollStateChanged(state);
            }
        });

        return view;
    }

    /**
     * Tab 0 sends "3", tab 1 "4" and tab 2 "5" as the second argument, with "0" first and the
     * stored userId last; a nowIndex outside 0 to 2 sends nothing but still shows the loading
     * dialog.
     */
    private void getData(){
        switch (nowIndex){
            case 0:
                examinationFragmentPresenter.examinationList("0","3",SharedPreferencesUtils.getString(getActivity(),"userId"));
                break;
            case 1:
                examinationFragmentPresenter.examinationList("0","4",SharedPreferencesUtils.getString(getActivity(),"userId"));
                break;
            case 2:
                examinationFragmentPresenter.examinationList("0","5",SharedPreferencesUtils.getString(getActivity(),"userId"));
                break;
        }

        // Shown after the request is issued; examinationListSuccess or examinationListError
        // dismisses it.
        LoadingDialogManager.newInstance().show(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
        examinationFragmentPresenter.detachView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from RankListActivity, so the rank and the
        // current tab's list are fetched again each time.
        examinationFragmentPresenter.examRank();
        getData();
    }

    @Override
    public void examinationListSuccess(ExaminationBean data) {
        LoadingDialogManager.newInstance().dismiss();
        // The presenter has tagged the list with the tab it was requested for; the son fragments
        // filter on this value.
        EventBus.getDefault().post(new Event(EventIndex.EXFRAGMENT_TO_EXSONFRAGMENT,data));
    }

    @Override
    public void examinationListError(String error) {
        ToastUtil.show(error);
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void examRankSuccess(BaseResult<RankBean> data) {
        // Concatenating with an empty string below turns the rank into text; an int passed
        // straight to setText would be read as a string resource id.
        LoadingDialogManager.newInstance().dismiss();
        ((TextView)view.findViewById(R.id.ranks)).setText(""+data.getData().getCurrentRank());

    }

    @Override
    public void examRankError(String error) {
        LoadingDialogManager.newInstance().dismiss();
        ToastUtil.show(error);
    }

    /**
     * Delivered on the main thread, so Glide and the ImageView can be used directly; the event
     * data must be a String image source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event event){
        switch (event.getIndex()){
            case EventIndex.MAINIMG_TO_EXFRAGMENT_OR_MYFRAGMENT:
                Glide.with(this).load((String)event.getData()).into(face);
                break;

        }
    }

    /**
     * The parameter shadows the nowIndex field and leaves it unchanged. The chosen label turns
     * opaque white and the other two semi-transparent, and any value other than 0 to 2 changes
     * nothing.
     */
    private void highlightTab(int nowIndex){
        switch (nowIndex){
            case 0:
                i1.setTextColor(Color.parseColor("#FFFFFF"));
                i2.setTextColor(Color.parseColor("#4DFFFFFF"));
                i3.setTextColor(Color.parseColor("#4DFFFFFF"));
                break;
            case 1:
                i2.setTextColor(Color.parseColor("#FFFFFF"));
                i1.setTextColor(Color.parseColor("#4DFFFFFF"));
                i3.setTextColor(Color.parseColor("#4DFFFFFF"));
                break;
            case 2:
                i3.setTextColor(Color.parseColor("#FFFFFF"));
                i1.setTextColor(Color.parseColor("#4DFFFFFF"));
                i2.setTextColor(Color.parseColor("#4DFFFFFF"));
                break;
        }
    }
}

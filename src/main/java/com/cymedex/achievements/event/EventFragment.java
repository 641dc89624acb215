/*
 * Shows one user's event board: a pager of statistics and target pages, a list of event groups
 * that can be reordered by drag, and a header with the user's name and avatar. Arguments choose
 * between the signed-in user's own events and another user's events by userId (supervise). Each
 * onStart, swipe-to-refresh or edit message calls getDataList, and the presenter answers through
 * getpersonaleventlistbysortedSuccess, which rebuilds the pager, the target chips and the group
 * list unless the serialized reply matches the last one. EventBus links this fragment to its child
 * pages: it answers their requests for statistics and amount data and carries finish-status
 * changes both ways.
 */
package com.cymedex.achievements.event;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.google.gson.Gson;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseFragment;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.EventFragmentMvp.EventFragmentPresenter;
import com.cymedex.achievements.event.EventFragmentMvp.EventFragmentView;
import com.cymedex.achievements.event.adapter.NewEventListAdapter;
import com.cymedex.achievements.event.adapter.TargetEventAdapter;
import com.cymedex.achievements.my_ac.AcMyActivity;
import com.cymedex.achievements.my_ac.mvp.As_MyFragmentPresenter;
import com.cymedex.achievements.my_ac.mvp.As_MyFragmentView;
import com.cymedex.achievements.team.bean.AdjustPositionBean;
import com.cymedex.achievements.team.bean.AsBoxBean;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.team.bean.EventListBean;
import com.cymedex.achievements.team.bean.NewEventListBean;
import com.cymedex.achievements.team.bean.StatisticsBean;
import com.cymedex.achievements.utils.BaseFragmentPagerAdapter;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.DipToPxUtils;
import com.cymedex.achievements.utils.DragItemHelperCallBack;
import com.cymedex.achievements.utils.GsonUtil;
import com.cymedex.achievements.utils.RecyclerViewSpacesItemDecoration;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.LoadingDialogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for two presenters. EventFragmentPresenter loads the event lists and saves
 * order and status changes, and As_MyFragmentPresenter loads performance history.
 */
public class EventFragment extends BaseFragment implements EventFragmentView, As_MyFragmentView {

    public ViewPager event_vp;
    public RecyclerView event_fl, event_fl_rl;
    public View select_1, select_2, a1, a2, inflate;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Index of the shown pager page, kept equal to the pager by onPageSelected and the two arrow
     * buttons.
     */
    public int nowP = 0;
    public TextView tips, name1, name2, ttips;
    public TargetEventAdapter targetEventAdapter;
    public NewEventListAdapter newEventListAdapter;
    public EventFragmentPresenter eventFragmentPresenter;
    public As_MyFragmentPresenter as_myFragmentPresenter;
    /**
     * True when showing another user's board, picked by userId, and false for the signed-in user's
     * own board.
     */
    public boolean supervise;
    public String userName;
    public ImageView face;
    public BaseFragmentPagerAdapter baseFragmentPagerAdapter;
    public TextView nowm;
    /**
     * Events of the response group named target. Each of them adds one pager page after the two
     * statistics pages.
     */
    public List<EventDetailBean> targetEvents;
    public String userId, avatarId, jobTitle;
    /**
     * Read from the arguments with 0 as the fallback. It matters only to the avatar click, which
     * opens AcMyActivity when it is 2.
     */
    public int type;
    @Override
    public View getCreateView(final LayoutInflater layoutInflater) {
        // Registers this fragment to receive onGetMessage. It is paired with unregister(this) in
        // onDestroy, so every created view must reach onDestroy to be dropped.
        EventBus.getDefault().register(this);
        // The fragment must be created with an arguments bundle, since getArguments() is used
        // without a check. A missing supervise key reads as false.
        supervise = getArguments().getBoolean("supervise");
        userName = getArguments().getString("userName", "");
        userId = getArguments().getString("userId", "");
        avatarId = getArguments().getString("avatarId", "");
        jobTitle = getArguments().getString("jobTitle", "");
        type = getArguments().getInt("type", 0);
        // Both presenters are attached before any request can run and are detached in onDestroy.
        eventFragmentPresenter = new EventFragmentPresenter(getActivity());
        eventFragmentPresenter.attachView(this);
        as_myFragmentPresenter = new As_MyFragmentPresenter(getContext());
        as_myFragmentPresenter.attachView(this);
        inflate = layoutInflater.inflate(R.layout.event_fragment, null);
        swipeRefreshLayout = inflate.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.test);
        // The spinner is stopped at once. The loading dialog shown by getDataList marks the
        // request instead.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            getDataList();
            swipeRefreshLayout.setRefreshing(false);
        });
        inflate.findViewById(R.id.enter_c).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Passes the events that are currently displayed, with history rows included only
            // when they are expanded, without the group headers. It is Serializable because it is
            // an ArrayList.
            ArrayList<EventDetailBean> events = new ArrayList<>();
            for (EventDetailBean bean : eventDetailBeans) {
                if (bean.getType() == 0) {
                    events.add(bean);
                }
            }
            bundle.putSerializable("eventList", events);
            bundle.putBoolean("supervise",supervise);
            ((BaseActivity) getActivity()).go(EventCalendarActivity.class, bundle);
        });
        event_vp = inflate.findViewById(R.id.event_vp);
        // Only onPageSelected is used, to move the arrows and keep nowP in step with swipes.
        event_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelect_12(position);
                nowP = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        select_1 = inflate.findViewById(R.id.select_1);
        select_2 = inflate.findViewById(R.id.select_2);
        // Steps one page back and stays on page 0 at the start.
        select_1.setOnClickListener(v -> {
            if (nowP == 0) {
            } else {
                nowP--;
            }
            event_vp.setCurrentItem(nowP);
        });
        select_2.setOnClickListener(v -> {
            // two statistics pages plus one page per target event
            int count = 2;
            if (targetEvents != null && targetEvents.size() != 0) {
                count += targetEvents.size();
            }
            // Example: with 3 target events count is 5, so nowP rises only up to index 4.
            if (nowP < count - 1) {
                nowP++;
            }
            event_vp.setCurrentItem(nowP);
        });
        tips = inflate.findViewById(R.id.tips);
        ttips = inflate.findViewById(R.id.ttips);
        // Opens AddEventOrTargetActivity with index 1. showMonthEvent hides this view once the
        // pager is built.
        ttips.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);
            ((BaseActivity) getActivity()).go(AddEventOrTargetActivity.class, bundle);
        });
        name1 = inflate.findViewById(R.id.name1);
        name2 = inflate.findViewById(R.id.name2);

        a1 = inflate.findViewById(R.id.a1);
        a2 = inflate.findViewById(R.id.a2);
        // Rebuilds the list adapter in mode 1 over the same rows and marks a1 as the chosen
        // button. The drag callback stays wired because the new adapter reports order changes into
        // adjustPositionBeans, just as the first adapter does.
        a1.setOnClickListener(v -> {
            a1.setBackgroundResource(R.drawable.deepblue_radio1);
            a2.setBackgroundResource(0);

            List data = newEventListAdapter.getData();
            NewEventListAdapter.ShowHistoryInterface showHistory = newEventListAdapter.showHistoryInterface;
            newEventListAdapter = new NewEventListAdapter(getActivity(), data, 1, new NewEventListAdapter.AdjustPositionInterface() {
                @Override
                public void data(List<AdjustPositionBean> adjustPositionBeans) {
                    EventFragment.this.adjustPositionBeans=adjustPositionBeans;
                }
            });
            // The new adapter keeps the history header's callback and the supervise mode.
            newEventListAdapter.showHistoryInterface = showHistory;
            newEventListAdapter.supervise = supervise;
            event_fl.setAdapter(newEventListAdapter);

        });
        // Same rebuild as a1, but in mode 0 and with a2 marked as chosen.
        a2.setOnClickListener(v -> {
            a2.setBackgroundResource(R.drawable.deepblue_radio1);
            a1.setBackgroundResource(0);
            List data = newEventListAdapter.getData();
            NewEventListAdapter.ShowHistoryInterface showHistory = newEventListAdapter.showHistoryInterface;
            newEventListAdapter = new NewEventListAdapter(getActivity(), data, 0, new NewEventListAdapter.AdjustPositionInterface() {
                @Override
                public void data(List<AdjustPositionBean> adjustPositionBeans) {
                    EventFragment.this.adjustPositionBeans=adjustPositionBeans;
                }
            });
            // The new adapter keeps the history header's callback and the supervise mode.
            newEventListAdapter.showHistoryInterface = showHistory;
            newEventListAdapter.supervise = supervise;
            event_fl.setAdapter(newEventListAdapter);
        });
        // The avatar view is shown and made clickable only when the stored role status is 3. The
        // fallback is 1. It is looked up for every role, because the avatar is loaded into it.
        face = inflate.findViewById(R.id.face);
        if (SharedPreferencesUtils.getInt(getContext(), "userRoleStatus", 1) == 3) {
            face.setVisibility(View.VISIBLE);
            // The click opens AcMyActivity for userId only on a supervised board whose type is 2.
            // Otherwise it does nothing.
            face.setOnClickListener(v -> {
                if (supervise) {
                    if (type == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", userId);
                        ((BaseActivity) getActivity()).go(AcMyActivity.class, bundle);
                    } else {

                    }
                } else {

                }
            });
        }
        event_fl = inflate.findViewById(R.id.event_fl);
        nowm = inflate.findViewById(R.id.nowm);
        // Labels the header with the current month taken from DateUtil.
        nowm.setText(DateUtil.getStringDateM() + "月");
        event_fl_rl = inflate.findViewById(R.id.event_fl_rl);
        // The event rows are laid out as horizontal chips that wrap onto new rows.
        ChipsLayoutManager manager = ChipsLayoutManager.newBuilder(getActivity()).setOrientation(ChipsLayoutManager.HORIZONTAL).build();
        event_fl.setLayoutManager(manager);
        DragItemHelperCallBack dragItemHelperCallBack = new DragItemHelperCallBack();
        // touchBool follows the drag state. When a drag ends, the last order reported by the
        // adapter is sent as JSON, and modifyEventOrderSuccess then reloads the list. If the
        // adapter has reported nothing, no request is sent.
        dragItemHelperCallBack.setDragItemHelperCallBackInterface(isDragging -> {
            if(isDragging){
                touchBool = true;
            }else {
                touchBool = false;
            }
            if (!isDragging) {//结束拖动
                if (adjustPositionBeans != null && adjustPositionBeans.size() != 0) {
                    eventFragmentPresenter.modifyEventOrder(GsonUtil.getInstance().toJson(adjustPositionBeans));
                    LoadingDialogManager.newInstance().show(getActivity());
                }
            }
        });
        // attach the drag-and-drop touch helper to event_fl
        new ItemTouchHelper(dragItemHelperCallBack).attachToRecyclerView(event_fl);

        LinearLayoutManager fullyLinearLayoutManager = new LinearLayoutManager(getActivity());
        // The target events scroll sideways.
        fullyLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        event_fl_rl.setLayoutManager(fullyLinearLayoutManager);
        targetEventAdapter = new TargetEventAdapter(getActivity());
        event_fl_rl.setAdapter(targetEventAdapter);
        // This first adapter starts with no rows. getpersonaleventlistbysortedSuccess fills it
        // later.
        newEventListAdapter = new NewEventListAdapter(getActivity(), new NewEventListAdapter.AdjustPositionInterface() {
            @Override
            public void data(List<AdjustPositionBean> adjustPositionBeans) {
                EventFragment.this.adjustPositionBeans=adjustPositionBeans;
            }
        });
        event_fl.setAdapter(newEventListAdapter);

        // Adds 6 dp, converted to pixels, to the right and top of each chip.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("right_decoration", DipToPxUtils.dip2px(getContext(),6.0F));
        map.put("top_decoration", DipToPxUtils.dip2px(getContext(),6.0F));
        event_fl.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));
        return inflate;
    }
    /**
     * Latest row order reported by whichever list adapter is in use, read when a drag ends.
     */
    public List<AdjustPositionBean> adjustPositionBeans;

    @Override
    public void getEvent_Month_typeStatus2(List<EventDetailBean> eventDetailBeans) {

    }

    @Override
    public void getEvent_All(List<EventListBean> eventListBeans) {
        // Flattens the groups into one row list and tags each row with its group index. Example:
        // groups of 2 and 3 events give five rows with viewIds 0,0,1,1,1.
        List<EventDetailBean> newEventDetailBeans = new ArrayList<>();
        for (int i = 0; i < eventListBeans.size(); i++) {
            EventListBean eventListBean = eventListBeans.get(i);
            for (int j = 0; j < eventListBean.getEventDetailBeans().size(); j++) {
                newEventDetailBeans.add(eventListBean.getEventDetailBeans().get(j).setViewId(i));
            }
        }
        newEventListAdapter.notifyDataSetChangeds(newEventDetailBeans);
    }

    /**
     * Gson text of the last handled reply. It is shared by both list callbacks, so an identical
     * reply skips the rebuild.
     */
    public String json = "";

    /**
     * Picks the request by mode and shows the loading dialog. The success and error callbacks
     * dismiss the dialog.
     */
    private void getDataList() {
        if (supervise) {
            eventFragmentPresenter.getusereventlistsorted(userId);
        } else {
            eventFragmentPresenter.getpersonaleventlistbysorted();
        }
        LoadingDialogManager.newInstance().show(getActivity());
    }

    @Override
    public void getpersonaleventlistSuccess(BaseResult<Map<String, List<EventDetailBean>>> baseResult) {
        // The whole reply is compared as JSON text. Only a changed reply is passed on to
        // dataConversio and updates the empty-state tips.
        Gson gson = new Gson();
        String json1 = gson.toJson(baseResult);
        if (!json1.equals(json)) {
            json = json1;
            eventFragmentPresenter.dataConversio(baseResult);
            if (baseResult.getData() == null || baseResult.getData().size() == 0) {
                tips.setVisibility(View.VISIBLE);
            } else {
                tips.setVisibility(View.GONE);
            }
        } else {
            LoadingDialogManager.newInstance().dismiss();
        }
    }

    @Override
    public void getpersonaleventlistError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void updateInfoSuccess(BaseResult baseResult) {

    }

    @Override
    public void updateInfoError(String value) {

    }

    /**
     * Page count is the number of target events plus 2. The back arrow is hidden on page 0 and the
     * forward arrow on the last page.
     */
    private void setSelect_12(int nowTab) {
        int count = 0;
        if (targetEvents != null && targetEvents.size() != 0) {
            count = targetEvents.size();
        }
        count++;
        count++;
        if (nowTab == 0) {
            select_1.setVisibility(View.INVISIBLE);
            select_2.setVisibility(View.VISIBLE);
        } else {
            select_1.setVisibility(View.VISIBLE);
        }
        // Example: with no target events count is 2, so on page 1, where showMonthEvent lands, the
        // forward arrow is hidden.
        if (nowTab == count - 1) {
            select_2.setVisibility(View.INVISIBLE);
        } else {
            select_2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows the list shows now. Its content is the main rows, followed by the history rows while
     * history is expanded.
     */
    public ArrayList<EventDetailBean> eventDetailBeans = new ArrayList<>();
    /**
     * History group headers and rows, hidden until the history marker asks to show them.
     */
    public ArrayList<EventDetailBean> hEventDetailBeans = new ArrayList<>();
    /**
     * Main rows: headers and events of the groups other than target and history, plus the history
     * marker.
     */
    public ArrayList<EventDetailBean> nEventDetailBeans = new ArrayList<>();
    @Override
    public void getpersonaleventlistbysortedSuccess(BaseResult<List<NewEventListBean>> getListData) {
        Gson gson = new Gson();
        String json1 = gson.toJson(getListData);
        if (!json1.equals(json)) {
            json = json1;
            // A reply without data shows an empty board.
            List<NewEventListBean> newEventListBeans = getListData.getData() == null ? new ArrayList<>() : getListData.getData();
            if (newEventListBeans.size() == 0) {
                tips.setVisibility(View.VISIBLE);
            } else {
                tips.setVisibility(View.GONE);
            }
            List<EventDetailBean> newEventDetailBeans = new ArrayList<>();
            // This local list gathers history rows and is copied into the field hEventDetailBeans,
            // not into the field of the same name.
            List<EventDetailBean> nEventDetailBeans = new ArrayList<>();
            // Only one history marker is added, at the point in the main list where the first
            // history group appears.
            boolean addHistoryMarker = true;
            for (int i = 0; i < newEventListBeans.size(); i++) {
                NewEventListBean newEventListBean = newEventListBeans.get(i);
                String group = newEventListBean.getGroup();
                // Each target group replaces targetEvents. If no group is named target,
                // targetEvents keeps its earlier value.
                if (group.equals("target")) {
                    targetEvents = newEventListBean.getEvents();
                } else {
                    // The three counts are passed into the group header bean built below.
                    int[] numbers = NewEventListBean.retrievalExcellentOrBadNumber(newEventListBean.getEvents());
                    if (group.equals("history")) {
                        // Example: a reply of [target, A with 2 events, history with 1] gives 4
                        // main rows (header, 2 events, marker) and 2 history rows (header, 1
                        // event).
                        if (addHistoryMarker) {
                            newEventDetailBeans.add(new EventDetailBean(true));
                            addHistoryMarker = false;
                        }
                        nEventDetailBeans.add(new EventDetailBean(newEventListBean.getTitle(), false, i, newEventListBean.getGroup(), numbers[0], numbers[1], numbers[2]));
                        for (int j = 0; j < newEventListBean.getEvents().size(); j++) {
                            nEventDetailBeans.add(newEventListBean.getEvents().get(j).setViewId(i).setGroup(newEventListBean.getGroup()).setShow(false));
                        }
                    } else {
                        // Headers and rows of ordinary groups are marked shown. viewId is the
                        // group's index in the reply, and target groups count toward that index.
                        newEventDetailBeans.add(new EventDetailBean(newEventListBean.getTitle(), true, i, newEventListBean.getGroup(), numbers[0], numbers[1], numbers[2]));
                        for (int j = 0; j < newEventListBean.getEvents().size(); j++) {
                            newEventDetailBeans.add(newEventListBean.getEvents().get(j).setViewId(i).setGroup(newEventListBean.getGroup()).setShow(true));
                        }
                    }
                }
            }
            // Runs after the loop so the pager and the target chips are built from this response's
            // targetEvents.
            showMonthEvent();
            targetEventAdapter.notifyDataSetChangeds(targetEvents);
            // The fields are refilled in place, so the list object already passed to the adapter
            // stays the same.
            this.nEventDetailBeans.clear();
            this.hEventDetailBeans.clear();
            this.eventDetailBeans.clear();
            this.nEventDetailBeans.addAll(newEventDetailBeans);
            this.hEventDetailBeans.addAll(nEventDetailBeans);
            this.eventDetailBeans.addAll(newEventDetailBeans);
            // The history marker calls show(true) to add the history rows after the main rows and
            // show(false) to leave only the main rows.
            newEventListAdapter.notifyDataSetChangeds(this.eventDetailBeans, new NewEventListAdapter.ShowHistoryInterface() {
                @Override
                public void show(boolean show) {
                    if (show) {
                        EventFragment.this.eventDetailBeans.clear();
                        EventFragment.this.eventDetailBeans.addAll(EventFragment.this.nEventDetailBeans);
                        EventFragment.this.eventDetailBeans.addAll(EventFragment.this.hEventDetailBeans);
                        newEventListAdapter.notifyDataSetChangeds(EventFragment.this.eventDetailBeans);
                    } else {
                        EventFragment.this.eventDetailBeans.clear();
                        EventFragment.this.eventDetailBeans.addAll(EventFragment.this.nEventDetailBeans);
                        newEventListAdapter.notifyDataSetChangeds(EventFragment.this.eventDetailBeans);
                    }
                }
            });
            // setSupervise is called only on supervised boards, so the adapter's own default
            // applies otherwise.
            if (supervise) {
                newEventListAdapter.setSupervise();
            }
            // The statistics are kept in statisticsBean so that STATISTICSF_GET_DATA can send them
            // again later. They are also posted now for pages that are already listening.
            statisticsBean = new StatisticsBean<>(userId, NewEventListBean.pin(newEventListBeans));
            EventBus.getDefault().post(new Event(EventIndex.STATISTICSF_TO_DATA, statisticsBean));
            LoadingDialogManager.newInstance().dismiss();
        } else {
            LoadingDialogManager.newInstance().dismiss();
        }
    }

    /**
     * Null until the first reply is handled, so an early STATISTICSF_GET_DATA request posts null
     * data.
     */
    public StatisticsBean statisticsBean;

    @Override
    public void getpersonaleventlistbysortedError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void modifyEventOrderSuccess(String msg) {
        LoadingDialogManager.newInstance().dismiss();
        getDataList();
    }

    @Override
    public void modifyEventOrderError(String error) {
        ToastUtil.show(error);
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void modifypersonaleventSuccess(BaseResult baseResult, String id, String status) {
        LoadingDialogManager.newInstance().dismiss();
        // getData() holds a Boolean here; anything else counts as a refusal.
        if (Boolean.TRUE.equals(baseResult.getData())) {
            EventBus.getDefault().post(new Event(EventIndex.EF_SEF, new UpMonthEvent(id, status)));
        } else {
            Toast.makeText(getActivity(), baseResult.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void modifypersonaleventError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        eventFragmentPresenter.detachView();
        as_myFragmentPresenter.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event event) {
        if (event.getIndex().equals(EventIndex.MAINIMG_TO_EXFRAGMENT_OR_MYFT)) {
            Glide.with(this).load((String) event.getData()).into(face);
        } else if (event.getIndex().equals(EventIndex.EDITEVENT_EVENTLISTFRAGMENT)) {
            getDataList();
        } else if (event.getIndex().equals(EventIndex.SEF_EventFragment)) {
            // The data must be an UpMonthEvent. Its finished value is saved, and
            // modifypersonaleventSuccess then posts EF_SEF.
            UpMonthEvent upMonthEvent = (UpMonthEvent) event.getData();
            eventFragmentPresenter.modifypersonalevent(upMonthEvent.getId(), upMonthEvent.getFinished());
            LoadingDialogManager.newInstance().show(getActivity());
        } else if (event.getIndex().equals(EventIndex.STATISTICSF_GET_DATA)) {
            // Replies with the last stored statistics and does not refetch them.
            EventBus.getDefault().post(new Event(EventIndex.STATISTICSF_TO_DATA, statisticsBean));
        } else if (event.getIndex().equals(EventIndex.AMOUNTS_GET_DATA)) {
            // Asks for the current year-month. A supervised board queries by userId, and the reply
            // goes to getpersonalperformancehistorySuccess1.
            if (supervise) {
                as_myFragmentPresenter.getperformancehistory(DateUtil.getStringDateYM(), userId);
            } else {
                as_myFragmentPresenter.getpersonalperformancehistory(DateUtil.getStringDateYM());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getDataList();
        setTob();
    }

    /**
     * A supervised board fills the header from the arguments, and an own board fills it from
     * stored preferences. An empty avatarId loads the default face.
     */
    private void setTob() {
        if (supervise) {
            name1.setText(!TextUtils.isEmpty(userName) ? "Hello " + userName : "未设置");
            name2.setText(!TextUtils.isEmpty(jobTitle) ? jobTitle : "");
            if (TextUtils.isEmpty(avatarId)) {
                Glide.with(this).load(R.drawable.def_face).into(face);
            } else {
                Glide.with(this).load("https://files.example/" + avatarId).into(face);
            }
        } else {
            // These locals hide the fields of the same names, so the fields keep their argument
            // values.
            String userName = SharedPreferencesUtils.getString(getContext(), "userName");
            name1.setText(!TextUtils.isEmpty(userName) ? "Hello " + userName : "未设置");
            String jobTitle = SharedPreferencesUtils.getString(getContext(), "jobTitle");
            name2.setText(TextUtils.isEmpty(jobTitle) ? "" : jobTitle);
            String avatarId = SharedPreferencesUtils.getString(getContext(), "avatarId");
            if (TextUtils.isEmpty(avatarId)) {
                Glide.with(this).load(R.drawable.def_face).into(face);
            } else {
                Glide.with(this).load("https://files.example/" + avatarId).into(face);
            }

        }
    }

    @Override
    public void getpersonalperformancehistorySuccess1(List<AsBoxBean> asBoxBeans) {
        EventBus.getDefault().post(new Event(EventIndex.AMOUNTS_TO_DATA, new StatisticsBean<List<AsBoxBean>>(userId, asBoxBeans)));
    }

    @Override
    public void getpersonalperformancehistoryError1(String error) {
        ToastUtil.show(error);
    }

    public AmountStatisticsFragment amountStatisticsFragment;

    /**
     * Builds a new pager adapter on each changed reply. Page 0 is the amount statistics, page 1
     * the statistics, and target pages follow in targetEvents order.
     */
    private void showMonthEvent() {
        List<Fragment> fragments = new ArrayList<>();
        StatisticsFragment statisticsFragment = new StatisticsFragment(userId);
        amountStatisticsFragment = new AmountStatisticsFragment(userId, supervise);
        fragments.add(amountStatisticsFragment);
        fragments.add(statisticsFragment);
        if (targetEvents != null && targetEvents.size() != 0) {
            for (int i = 0; i < targetEvents.size(); i++) {
                fragments.add(ScheduleEventFragment.newInstance(i, supervise, targetEvents.get(i)));
            }
        }
        baseFragmentPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments);
        event_vp.setAdapter(baseFragmentPagerAdapter);
        // Opens on the statistics page and updates the arrows to match, since nowP is set only by
        // onPageSelected.
        event_vp.setCurrentItem(1);
        setSelect_12(1);
        ttips.setVisibility(View.GONE);
    }

    /**
     * True while an item in event_fl is being dragged.
     */
    public boolean touchBool = false;
}

/*
 * Lets the user enter this month's targets as title and amount rows, and shows earlier targets
 * grouped under the keys of a map. init reads the supervise flag, attaches the presenter, asks for
 * either the given user's list or the personal list, and puts one blank row in the entry list. The
 * list reply fills the history adapter and sets nowMonth. The confirm button counts rows that have
 * an amount into size, and add sends one create request for each such row. Each successful create
 * reply increments httpsize, and the reply message is shown when httpsize equals size.
 */
package com.cymedex.achievements.my_ac;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.ApiPresenter;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.R;
import com.cymedex.achievements.event.adapter.SetMonthTargetAdapter;
import com.cymedex.achievements.event.adapter.SetMonthTargetHistoryAdapter;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.team.bean.EventDetailBoxBean;
import com.cymedex.achievements.team.bean.EventTemplateBean;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SetMonthlyTargetActivity extends BaseActivity {


    public ApiPresenter apiPresenter;
    public RecyclerView smt_mbrl;
    public RecyclerView smt_his_rv;
    public SetMonthTargetAdapter setMonthTargetAdapter;
    public SetMonthTargetHistoryAdapter setMonthTargetHistoryAdapter;
    /**
     * Number of events under the current month's key in the last list reply; it is 0 when the
     * reply map is empty or has no such key.
     */
    public int nowMonth = 0;
    /**
     * Replaced by the reply's list for the current month key, or by a new empty list when that key
     * is absent.
     */
    public List<EventDetailBean> historyE2 = new ArrayList<>();
    /**
     * Count of successful create replies since the screen opened; the confirm handler resets size
     * but not this.
     */
    public int httpsize;
    /**
     * Number of create requests the last confirm sent, counted with the same empty-value test that
     * add uses, so it matches the calls made.
     */
    public int size;
    /**
     * True when the screen shows another user's targets; it is read from the "supervise" extra.
     */
    public boolean supervise;
    public String userId;
    public int index;

    /**
     * Sends one createpersonalevent call for each template with a non-empty value, in list order
     * and without waiting for replies; templates whose value is null or empty are skipped. Each
     * call passes the template's title and value, the date string from DateUtil.nowMonthYMD() with
     * a midnight time, and the same fixed remaining arguments. Example: rows with values "500", ""
     * and "200" send two requests.
     */
    private void add(boolean b, final List<EventTemplateBean> templates) {
        for (int i = 0; i < templates.size(); i++) {
            EventTemplateBean template = templates.get(i);
            if (TextUtils.isEmpty(template.getValue())) {
                continue;
            } else {
                apiPresenter.createpersonalevent(template.getTitle(), template.getValue(), "", "", 3, DateUtil.nowMonthYMD() + " 00:00:00", 2, 0);
            }
        }

    }

    @Override
    public void createpersonaleventError(String msg) {
        super.createpersonaleventError(msg);
        // A failed create shows its message and leaves httpsize unchanged.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void createpersonaleventSuccess(BaseResult result) {
        super.createpersonaleventSuccess(result);
        // The message is shown only when the success count reaches size; with size 2, the first
        // reply raises httpsize to 1 and shows nothing. finish() runs on every success, not only
        // the last.
        httpsize++;
        if (httpsize == size) {
            Toast.makeText(SetMonthlyTargetActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public void getpersonaleventlistError(String msg) {
        super.getpersonaleventlistError(msg);
        ToastUtil.show(msg);
    }


    @Override
    @SuppressLint("CheckResult")
    public void init() {
        setTitle("历史目标");
        back();
        // The extra falls back to the field's current value, which is false on first launch;
        // userId is read only in supervise mode and otherwise stays null.
        supervise = getIntent().getBooleanExtra("supervise", supervise);
        if (supervise) {
            userId = getIntent().getStringExtra("userId");
        }
        // The presenter is created and attached before any request below goes through it;
        // onDestroy detaches it.
        apiPresenter = new ApiPresenter();
        apiPresenter.attachView(this);
        smt_mbrl = findViewById(R.id.smt_mbrl);
        smt_his_rv = findViewById(R.id.smt_his_rv);
        smt_mbrl.setLayoutManager(new LinearLayoutManager(this));
        smt_his_rv.setLayoutManager(new LinearLayoutManager(this));
        setMonthTargetAdapter = new SetMonthTargetAdapter(getApplicationContext());
        // A row's delete icon removes it; the rows here are new, so nothing is sent.
        setMonthTargetAdapter.itemDel(p -> {
            List<EventDetailBean> rows = setMonthTargetAdapter.eventTemplateBeans();
            rows.remove(p);
            setMonthTargetAdapter.notifyDataSetChangeds(rows);
        });
        smt_mbrl.setAdapter(setMonthTargetAdapter);
        setMonthTargetHistoryAdapter = new SetMonthTargetHistoryAdapter(getApplicationContext());
        smt_his_rv.setAdapter(setMonthTargetHistoryAdapter);
        if (supervise){
            apiPresenter.getusereventlist(userId);
        }else {
            apiPresenter.getpersonaleventlist("2");
        }
        // One blank row for a new target of this month: its title and amount.
        setMonthTargetAdapter.notifyDataSetChangeds(new ArrayList<>(Collections.singletonList(new EventDetailBean())));
        // Each row becomes a target with its title and amount; size counts those sent.
        findViewById(R.id.smt_ok).setOnClickListener(view -> {
            // size restarts at 0 on each click. Rows with an empty amount add nothing, so a click
            // with only blank rows sends no request and the screen stays open.
            size = 0;
            List<EventTemplateBean> targets = new ArrayList<>();
            for (EventDetailBean row : setMonthTargetAdapter.eventTemplateBeans()) {
                EventTemplateBean target = new EventTemplateBean();
                target.setTitle(row.getTitle());
                // The row's description carries the amount and becomes the target value.
                target.setValue(row.getDescription());
                size += TextUtils.isEmpty(target.getValue()) ? 0 : 1;
                targets.add(target);
            }
            add(true, targets);
        });

    }

    @Override
    public int getContentView() {
        return R.layout.smt_activity;
    }

    @Override
    public void getpersonaleventlistSuccess(BaseResult<Map<String, List<EventDetailBean>>> result) {
        super.getpersonaleventlistSuccess(result);
        // nowMonth changes only when data is present; an empty map sets it to 0 and leaves
        // historyE2 as it was.
        if (result != null) {
            if (result.getData()!=null){
                if (result.getData().keySet().size() == 0) {
                    nowMonth = 0;
                } else {
                    historyE2 = result.getData().get(DateUtil.getStringDateYM());
                    if (historyE2 == null) {
                        historyE2 = new ArrayList<>();
                    }
                    nowMonth = historyE2.size();
                }
            }
        }

        List<EventTemplateBean> eventTemplateBeans = new ArrayList<>();
        eventTemplateBeans.add(new EventTemplateBean());

        // Without data, the history list is left as it was.
        if (result == null || result.getData() == null) {
            return;
        }

        List<EventDetailBoxBean> eventDetailBoxBeans = new ArrayList<>();
        // One box for each map key, titled with that key.
        for (String key : result.getData().keySet()){
            // In supervise mode, only events with typeStatus 1 are kept and num counts those kept;
            // a key with 5 events, 2 of them with typeStatus 1, gives a box with num 2. Otherwise
            // the key's whole list is used as is.
            if (supervise){
                List<EventDetailBean> eventDetailBeans = result.getData().get(key);
                List<EventDetailBean> detailBeans = new ArrayList<>();
                for (int i = 0;i<eventDetailBeans.size();i++){
                    if (eventDetailBeans.get(i).getTypeStatus()==1){
                        detailBeans.add(eventDetailBeans.get(i));
                    }
                }
                EventDetailBoxBean detailBoxBean = new EventDetailBoxBean();
                detailBoxBean.setTitle(key);
                detailBoxBean.setNum(detailBeans.size());
                detailBoxBean.setEventDetailBeans(detailBeans);
                eventDetailBoxBeans.add(detailBoxBean);
            }else {
                List<EventDetailBean> eventDetailBeans = result.getData().get(key);
                EventDetailBoxBean detailBoxBean = new EventDetailBoxBean();
                detailBoxBean.setTitle(key);
                detailBoxBean.setNum(eventDetailBeans.size());
                detailBoxBean.setEventDetailBeans(eventDetailBeans);
                eventDetailBoxBeans.add(detailBoxBean);
            }
        }

        // Boxes appear in the reverse of the map's key iteration order: keys met as A, B, C are
        // shown as C, B, A.
        Collections.reverse(eventDetailBoxBeans);
        setMonthTargetHistoryAdapter.notifyDataSetChangeds(eventDetailBoxBeans);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in init.
        apiPresenter.detachView();
    }
}

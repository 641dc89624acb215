/*
 * Shows three role lists of user records in one RecyclerView, switched by three tab views, and
 * walks the user through pending connection requests one dialog at a time. All network work goes
 * through RoleListFragmentPresenter, which calls back into the RoleListFragmentView methods here.
 * Each list callback stores its data in a fixed slot of roleListBeans and redraws only if that
 * slot is the tab now shown. onCreateView must run first, since it creates the presenter and
 * adapter that onStart, the callbacks and the bus handler use. A refresh event on the EventBus,
 * posted after a request is answered, reloads all three lists.
 */
package com.cymedex.achievements.rolelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.login.bean.UserInfo;
import com.cymedex.achievements.team.bean.MakeConnectionBean;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.EditView3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class RoleListFragment extends Fragment implements RoleListFragmentView, View.OnClickListener {
    public View inflate;
    public RoleListFragmentPresenter roleListFragmentPresenter;
    public RecyclerView event_fl;
    /**
     * Three slots filled in onCreateView and addressed by index in the callbacks and onClick. The
     * long-click handler looks them up by type instead, so index and type must not be mixed up.
     */
    public List<RoleListBean> roleListBeans = new ArrayList<>();
    public RoleListAdapter roleListAdapter;
    public View nouser_tip;
    public View a1;
    public View a2;
    public View a3;
    /**
     * Index of the slot the adapter shows. It starts at 1 and each tab click sets it to 0, 1 or 2;
     * results for any other slot are stored but not drawn.
     */
    public int nowIndex = 1;
    public EditView3 editView3;
    /**
     * Pending requests from loadAddUserList, whose head is the one shown in the dialog. It stays
     * null until the first successful load.
     */
    public List<MakeConnectionBean> makeConnectionBeans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        inflate = inflater.inflate(R.layout.rolelist_fragment, null);
        roleListFragmentPresenter = new RoleListFragmentPresenter();
        // Must be attached before any request is sent, because the presenter drops every list
        // result that arrives while no view is attached.
        roleListFragmentPresenter.attachView(this);
        event_fl = inflate.findViewById(R.id.event_fl);
        nouser_tip = inflate.findViewById(R.id.nouser_tip);
        a1 = inflate.findViewById(R.id.a1);
        a2 = inflate.findViewById(R.id.a2);
        a3 = inflate.findViewById(R.id.a3);
        a1.setOnClickListener(this);
        a2.setOnClickListener(this);
        a3.setOnClickListener(this);
        event_fl.setLayoutManager(new LinearLayoutManager(getActivity()));
        roleListAdapter = new RoleListAdapter(getActivity());
        event_fl.setAdapter(roleListAdapter);
        // Added in this order, so index and type differ for the first two slots: index 0 holds
        // type 1 (filled by getmycolleagues), index 1 holds type 0 (getmyadministrator) and index
        // 2 holds type 2 (viewmyusers).
        roleListBeans.add(new RoleListBean("我的同事", 1));
        roleListBeans.add(new RoleListBean("我的导师", 0));
        roleListBeans.add(new RoleListBean("我的学生", 2));
        // The adapter reports the list type and the row position. The loop finds the slot with
        // that type and acts on the user at that row. Type 1 deletes by plain id, while type 2
        // sends the id wrapped in brackets, so id 42 becomes "[42]". Type 0 matches but sends
        // nothing, and the break stops after the first matching slot.
        roleListAdapter.setLongClick((type, position) -> {
            for (int i = 0; i < roleListBeans.size(); i++) {
                RoleListBean roleListBean = roleListBeans.get(i);
                if (roleListBean.getType() != type) continue;
                if (type == 1) {
                    roleListFragmentPresenter.deletecolleagues(getContext().getApplicationContext(), roleListBean.getUserInfos().get(position).getId());
                } else if (type == 2) {
                    roleListFragmentPresenter.deladministrator(getContext().getApplicationContext(), new StringBuilder().append("[").append(roleListBean.getUserInfos().get(position).getId()).append("]").toString());
                }
                break;
            }
        });
        // Adds a user by id. Each success callback shows a toast and refetches only the list it
        // changed.
        roleListAdapter.setAdd(new RoleListAdapter.Add() {
            @Override
            public void addcolleagues(String id) {
                roleListFragmentPresenter.addcolleagues(getContext().getApplicationContext(), id);
            }

            @Override
            public void addadministrator(String id) {
                roleListFragmentPresenter.addadministrator(getContext().getApplicationContext(), id);
            }
        });
        return inflate;
    }

    @Override
    public void getmycolleaguesSuccess(List<UserInfo> userInfos) {
        // Stored even when another tab is shown, so a later click on a1 draws it without a new
        // request.
        roleListBeans.get(0).setUserInfos(userInfos);
        if (nowIndex == 0) {
            roleListAdapter.notifyDataSetChangeds(roleListBeans.get(0));
            setTipView(userInfos);
        }
    }

    @Override
    public void getmycolleaguesError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void deletecolleaguesSuccess() {
        // Reloads from the server instead of removing the row locally, so the row disappears once
        // the fresh list arrives.
        roleListFragmentPresenter.getmycolleagues(getContext().getApplicationContext());
    }

    @Override
    public void deletecolleaguesError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void viewmyusersSuccess(List<UserInfo> userInfos) {
        roleListBeans.get(2).setUserInfos(userInfos);
        if (nowIndex == 2) {
            roleListAdapter.notifyDataSetChangeds(roleListBeans.get(2));
            setTipView(userInfos);
        }
    }

    @Override
    public void viewmyusersError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void loadAddUserListSuccess(List<MakeConnectionBean> list) {
        // Keeps the whole pending list and opens a dialog for its head only. A null or empty list
        // opens nothing.
        makeConnectionBeans = list;
        MakeConnectionBean makeConnectionBean = nextRequest();
        if (makeConnectionBean != null) {
            showE3(makeConnectionBean);
        }
    }

    /**
     * Failures here are dropped: no toast and no dialog.
     */
    @Override
    public void loadAddUserListError(String msg) {
    }

    @Override
    public void addcolleaguesSuccess() {
        ToastUtil.show("发送成功");
        roleListFragmentPresenter.getmycolleagues(getContext().getApplicationContext());
    }

    @Override
    public void addcolleaguesError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void getmyadministratorSuccess(List<UserInfo> userInfos) {
        roleListBeans.get(1).setUserInfos(userInfos);
        if (nowIndex == 1) {
            roleListAdapter.notifyDataSetChangeds(roleListBeans.get(1));
            setTipView(userInfos);
        }
    }

    @Override
    public void getmyadministratorError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void deladministratorSuccess() {
        // The bracketed delete is only sent for the type 2 slot, whose data comes from
        // viewmyusers, so that list is the one reloaded.
        roleListFragmentPresenter.viewmyusers(getContext().getApplicationContext());
    }

    @Override
    public void deladministratorError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void addadministratorSuccess() {
        ToastUtil.show("发送成功");
        roleListFragmentPresenter.getmyadministrator(getContext().getApplicationContext());
    }

    @Override
    public void addadministratorError(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onClick(View v) {
        // Each tab sets nowIndex and redraws from the stored slot without a network call. It then
        // highlights itself, clears the other two backgrounds and updates the empty tip from the
        // same slot.
        switch (v.getId()) {
            case R.id.a1:
                nowIndex = 0;
                roleListAdapter.notifyDataSetChangeds(roleListBeans.get(0));
                a1.setBackgroundResource(R.drawable.deepblue_radio1);
                a2.setBackgroundResource(0);
                a3.setBackgroundResource(0);
                setTipView(roleListBeans.get(0).getUserInfos());
                break;
            case R.id.a2:
                nowIndex = 1;
                roleListAdapter.notifyDataSetChangeds(roleListBeans.get(1));
                a1.setBackgroundResource(0);
                a2.setBackgroundResource(R.drawable.deepblue_radio1);
                a3.setBackgroundResource(0);
                setTipView(roleListBeans.get(1).getUserInfos());
                break;
            case R.id.a3:
                nowIndex = 2;
                roleListAdapter.notifyDataSetChangeds(roleListBeans.get(2));
                a1.setBackgroundResource(0);
                a2.setBackgroundResource(0);
                a3.setBackgroundResource(R.drawable.deepblue_radio1);
                setTipView(roleListBeans.get(2).getUserInfos());
                break;
        }
    }

    private void setTipView(List<UserInfo> userInfos) {
        // A null list is treated like an empty one.
        if (userInfos == null || userInfos.size() == 0) {
            nouser_tip.setVisibility(View.VISIBLE);
        } else {
            nouser_tip.setVisibility(View.GONE);
        }
    }

    /**
     * Fires three independent requests that may return in any order. Each callback fills only its
     * own slot.
     */
    private void loadAllRoleLists() {
        roleListFragmentPresenter.getmyadministrator(getContext().getApplicationContext());
        roleListFragmentPresenter.getmycolleagues(getContext().getApplicationContext());
        roleListFragmentPresenter.viewmyusers(getContext().getApplicationContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to the fragment asks again for pending requests and
        // reloads all lists.
        roleListFragmentPresenter.loadAddUserList(getContext());
        loadAllRoleLists();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // After detaching, late results from the presenter's list requests are ignored.
        roleListFragmentPresenter.detachView();
    }

    /**
     * Delivered on the main thread, so the presenter calls start from there. Any other event index
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event event) {
        if (event.getIndex().equals(EventIndex.PUST_ROLELISTFRAGMENT_REFRESH)) {
            roleListFragmentPresenter.getmyadministrator(getContext().getApplicationContext());
            roleListFragmentPresenter.getmycolleagues(getContext().getApplicationContext());
            roleListFragmentPresenter.viewmyusers(getContext().getApplicationContext());
        }
    }

    /**
     * Searches from the end and removes only one match. This must run before nextRequest, or the
     * same request is shown again.
     */
    private void delNowUser(String id) {
        if (makeConnectionBeans == null || makeConnectionBeans.size() == 0) {
            return;
        }
        for (int i = makeConnectionBeans.size() - 1; i >= 0; i--) {
            MakeConnectionBean makeConnectionBean = makeConnectionBeans.get(i);
            if (makeConnectionBean.getId().equals(id)) {
                makeConnectionBeans.remove(i);
                return;
            }
        }
    }

    /**
     * Shows one request dialog. Either button sends changeRelationState with 2 for err or 1 for
     * ok, passing the dialog's position. It then drops that request locally without waiting for
     * the server and chains to the next head, so requests appear one after another. ok also
     * reloads all lists at once; the refresh event posted when the server confirms reloads them
     * again.
     */
    private void showE3(MakeConnectionBean data) {
        editView3 = new EditView3(getContext(), data, new EditView3.Click() {
            @Override
            public void err(String id, int position) {
                roleListFragmentPresenter.changeRelationState(getContext(), id, 2, position);
                delNowUser(id);
                MakeConnectionBean makeConnectionBean = nextRequest();
                if (makeConnectionBean != null) {
                    showE3(makeConnectionBean);
                }
            }

            @Override
            public void ok(String id, int position) {
                roleListFragmentPresenter.changeRelationState(getContext(), id, 1, position);
                delNowUser(id);
                MakeConnectionBean makeConnectionBean = nextRequest();
                if (makeConnectionBean != null) {
                    showE3(makeConnectionBean);
                }
                loadAllRoleLists();
            }
        });
        editView3.showDialog();
    }

    /**
     * Returns the head without removing it; removal is left to delNowUser.
     */
    private MakeConnectionBean nextRequest() {
        if (makeConnectionBeans == null || makeConnectionBeans.size() == 0) {
            return null;
        } else {
            return makeConnectionBeans.get(0);
        }
    }
}

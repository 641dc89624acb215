/*
 * Shows three fixed groups of people in an expandable list whose members can be checked. The
 * groups sit at indexes 0, 1 and 2, and each is filled by its own role list presenter load. All
 * three loads run on every onStart and again when the refresh event arrives on EventBus. Tapping a
 * member flips its check flag and redraws the list. After an add or delete succeeds, one group is
 * reloaded; any error is shown as a toast. getRoleListBeans hands out the live group list, check
 * flags included.
 */
package com.cymedex.achievements.team;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.login.bean.UserInfo;
import com.cymedex.achievements.rolelist.RoleListBean;
import com.cymedex.achievements.rolelist.RoleListFragmentPresenter;
import com.cymedex.achievements.rolelist.RoleListFragmentView;
import com.cymedex.achievements.team.adapter.TeamCheckAdapter;
import com.cymedex.achievements.team.bean.MakeConnectionBean;
import com.cymedex.achievements.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class TeanCheckFragment extends Fragment implements RoleListFragmentView {
    public View inflate;
    public RecyclerView event_fl;
    public TeamCheckAdapter roleListAdapter;
    /**
     * Created in the constructor, so it exists before any view is built; its index order is what
     * the success callbacks write into.
     */
    public List<RoleListBean> roleListBeans;
    public RoleListFragmentPresenter roleListFragmentPresenter;

    public TeanCheckFragment() {
        roleListBeans = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; onGetMessage receives events only between the
        // two calls.
        EventBus.getDefault().register(this);
        inflate = inflater.inflate(R.layout.rolelist_fragment, null);
        roleListFragmentPresenter = new RoleListFragmentPresenter();
        roleListFragmentPresenter.attachView(this);
        event_fl = inflate.findViewById(R.id.event_fl);
        event_fl.setLayoutManager(new LinearLayoutManager(getActivity()));
        roleListAdapter = new TeamCheckAdapter(getActivity());
        event_fl.setAdapter(roleListAdapter);
        // Positions 0, 1 and 2 must stay in this order, because getmyadministratorSuccess,
        // getmycolleaguesSuccess and viewmyusersSuccess index the list directly by them.
        roleListBeans.add(new RoleListBean("我的导师", 0));
        roleListBeans.add(new RoleListBean("我的同事", 1));
        roleListBeans.add(new RoleListBean("我的学生", 2));
        roleListAdapter.notifyDataSetChangeds(roleListBeans);
        // The adapter reports the group and the member inside it; for example, (1, 3) toggles the
        // fourth member of group 1, and then every group is redrawn.
        roleListAdapter.setItemClick((int groupPosition, int childPosition) -> {
            roleListBeans.get(groupPosition).getUserInfos().get(childPosition).setCheck(!roleListBeans.get(groupPosition).getUserInfos().get(childPosition).isCheck());
            roleListAdapter.notifyDataSetChangeds(roleListBeans);
        });
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The three requests are sent together; each reply fills only its own group, so they may
        // arrive in any order.
        roleListFragmentPresenter.getmyadministrator(getContext().getApplicationContext());
        roleListFragmentPresenter.getmycolleagues(getContext().getApplicationContext());
        roleListFragmentPresenter.viewmyusers(getContext().getApplicationContext());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event event) {
        // Any other event index is ignored.
        if (event.getIndex().equals(EventIndex.PUST_ROLELISTFRAGMENT_REFRESH)) {
            roleListFragmentPresenter.getmyadministrator(getContext().getApplicationContext());
            roleListFragmentPresenter.getmycolleagues(getContext().getApplicationContext());
            roleListFragmentPresenter.viewmyusers(getContext().getApplicationContext());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadAddUserListSuccess(List<MakeConnectionBean> datas) {

    }

    @Override
    public void loadAddUserListError(String err) {

    }

    @Override
    public void deletecolleaguesSuccess() {
        // Only group 1 is reloaded; the other groups keep their current members and check flags.
        roleListFragmentPresenter.getmycolleagues(getContext().getApplicationContext());
    }

    @Override
    public void deletecolleaguesError(String err) {
        ToastUtil.show(err);
    }

    @Override
    public void deladministratorSuccess() {
        // Reloads group 2 through viewmyusers, not group 0.
        roleListFragmentPresenter.viewmyusers(getContext().getApplicationContext());
    }


    @Override
    public void deladministratorError(String err) {
        ToastUtil.show(err);
    }

    @Override
    public void addcolleaguesSuccess() {
        roleListFragmentPresenter.getmycolleagues(getContext().getApplicationContext());
    }

    @Override
    public void addcolleaguesError(String err) {
        ToastUtil.show(err);
    }

    @Override
    public void addadministratorSuccess() {
        roleListFragmentPresenter.getmyadministrator(getContext().getApplicationContext());
    }

    @Override
    public void addadministratorError(String err) {
        ToastUtil.show(err);
    }

    @Override
    public void getmyadministratorSuccess(List<UserInfo> userInfos) {
        // Replaces the whole member list of group 0, so the check state shown afterwards is
        // whatever the new UserInfo objects hold.
        roleListBeans.get(0).setUserInfos(userInfos);
        roleListAdapter.notifyDataSetChangeds(roleListBeans);
    }

    @Override
    public void getmyadministratorError(String err) {
        ToastUtil.show(err);
    }

    @Override
    public void getmycolleaguesSuccess(List<UserInfo> userInfos) {
        roleListBeans.get(1).setUserInfos(userInfos);
        roleListAdapter.notifyDataSetChangeds(roleListBeans);
    }

    @Override
    public void getmycolleaguesError(String err) {
        ToastUtil.show(err);
    }

    @Override
    public void viewmyusersSuccess(List<UserInfo> userInfos) {
        roleListBeans.get(2).setUserInfos(userInfos);
        roleListAdapter.notifyDataSetChangeds(roleListBeans);
    }

    @Override
    public void viewmyusersError(String err) {
        ToastUtil.show(err);
    }

    /**
     * Returns the list itself, not a copy, so callers see the latest check flags.
     */
    public List<RoleListBean> getRoleListBeans() {
        return roleListBeans;
    }

}

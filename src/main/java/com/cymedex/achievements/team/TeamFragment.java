/*
 * Shows the user's header card and the department list. getCreateView registers this fragment on
 * EventBus, inflates the layout, fills the two name lines and the avatar from SharedPreferences
 * according to the stored userRoleStatus, and sets up TeamAdapter. Each onStart asks
 * TeamFragmentPresenter for the department list under a loading dialog, and the view callbacks
 * pass the data to the adapter and dismiss the dialog. Avatar taps post an event, and a matching
 * reply event reloads the avatar from the string it carries. onDestroy unregisters from EventBus
 * and detaches the presenter.
 */
package com.cymedex.achievements.team;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseFragment;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.team.TeamFragmentMvp.TeamFragmentPresenter;
import com.cymedex.achievements.team.TeamFragmentMvp.TeamFragmentView;
import com.cymedex.achievements.team.adapter.TeamAdapter;
import com.cymedex.achievements.team.bean.DepartmentBean;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.view.LoadingDialogManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamFragment extends BaseFragment implements TeamFragmentView {

    public TextView name1, name2;
    public ImageView face;
    public View inflate;

    @Override
    public View getCreateView(LayoutInflater inflater) {
        // EventBus rejects a second register of the same subscriber, so this must run only once
        // before the matching unregister in onDestroy.
        EventBus.getDefault().register(this);
        inflate = inflater.inflate(R.layout.team_fragment, null);

        // The presenter is attached here because onStart uses it to load the department list.
        teamFragmentPresenter = new TeamFragmentPresenter(getContext());
        teamFragmentPresenter.attachView(this);

        team_fl = inflate.findViewById(R.id.team_fl);
        name1 = inflate.findViewById(R.id.name1);
        name2 = inflate.findViewById(R.id.name2);
        inflate.findViewById(R.id.addTeam).setOnClickListener(v -> {
            ((BaseActivity) getActivity()).go(EditDepartmentNameActivity.class);
        });


        // A missing role reads as 0. Role 1 shows the organization name with a creator label, role
        // 2 the department name with an admin label, role 3 the department name and the bare user
        // name, and role 0 the user name only. Other values leave both lines as the layout sets
        // them, and any empty stored string shows the 未设置 placeholder.
        int type = SharedPreferencesUtils.getInt(getActivity(), "userRoleStatus", 0);
        switch (type) {
            case 1:
                String organizationname = SharedPreferencesUtils.getString(getContext(), "organizationName");
                name1.setText(TextUtils.isEmpty(organizationname) ? "未设置" : organizationname);
                String userName1 = SharedPreferencesUtils.getString(getContext(), "userName");
                name2.setText("组织创建者 :" + (TextUtils.isEmpty(userName1) ? "未设置" : userName1));
                break;
            case 2:
                String departmentName = SharedPreferencesUtils.getString(getContext(), "departmentName");

                name1.setText(TextUtils.isEmpty(departmentName) ? "未设置" : departmentName);
                String userName2 = SharedPreferencesUtils.getString(getContext(), "userName");
                name2.setText("部门管理员 :" + (TextUtils.isEmpty(userName2) ? "未设置" : userName2));
                break;
            case 3:
                String departmentName2 = SharedPreferencesUtils.getString(getContext(), "departmentName");
                name1.setText(TextUtils.isEmpty(departmentName2) ? "未设置" : departmentName2);

                String userName3 = SharedPreferencesUtils.getString(getContext(), "userName");
                name2.setText(TextUtils.isEmpty(userName3) ? "未设置" : userName3);
                break;
            case 0:
                String userNames = SharedPreferencesUtils.getString(getContext(), "userName");
                name1.setText(TextUtils.isEmpty(userNames) ? "未设置" : userNames);
                name2.setText("");
                break;
        }

        face = inflate.findViewById(R.id.face);

        // A stored avatarId is appended to a fixed base URL, with def_face shown while it loads.
        // Without an id, def_face is loaded directly.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(getContext(), "avatarId"))) {
            Glide.with(getActivity()).load("https://files.example/" + SharedPreferencesUtils.getString(getContext(), "avatarId")).placeholder(R.drawable.def_face).into(face);
        } else {
            Glide.with(getActivity()).load(R.drawable.def_face).into(face);
        }


        // The adapter starts empty and is filled only when getdepartmentlistSuccess delivers data.
        team_fl.setLayoutManager(new LinearLayoutManager(getActivity()));
        teamAdapter = new TeamAdapter(getActivity());
        team_fl.setAdapter(teamAdapter);


        face.setOnClickListener(view -> {
            // The payload is null; the receiving side answers with a
            // MAINIMG_TO_EXFRAGMENT_OR_MYFRAGMENT_TO_MAINIMG event that onGetMessage handles.
            EventBus.getDefault().post(new Event(EventIndex.EXFRAGMENT_OR_MYFRAGMENT_TO_MAINIMG, null));
        });
        return inflate;
    }

    public RecyclerView team_fl;
    public TeamAdapter teamAdapter;

    public TeamFragmentPresenter teamFragmentPresenter;

    @Override
    public void getdepartmentlistError(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void getdepartmentlistSuccess(BaseResult<List<DepartmentBean>> t) {
        // Hands the whole returned list to the adapter, then closes the dialog opened in onStart.
        teamAdapter.notifyDataSetChangeds(t.getData());
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment starts, so the list and the loading dialog come back on
        // every return to this screen.
        teamFragmentPresenter.getdepartmentlist();
        LoadingDialogManager.newInstance().show(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        teamFragmentPresenter.detachView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event messgeEvent) {
        // Only the avatar-reply index is handled, and its data must be a String image source,
        // because it is cast before Glide loads it.
        if (messgeEvent.getIndex().equals(EventIndex.MAINIMG_TO_EXFRAGMENT_OR_MYFRAGMENT)) {
            Glide.with(this).load((String) messgeEvent.getData()).into(face);
        }
    }
}

/*
 * A profile-centred version of the "My" page fragment. It shows the avatar, name, job title and
 * description cached in SharedPreferences, and lets the user edit them in an EditUserView dialog.
 * The dialog's ok callback stores the submitted bean and sends it through the presenter. On
 * success, updateInfoSuccess writes the bean into preferences and redraws from them. onStart
 * redraws the profile, starts the same performance request as the older fragment and shows a
 * loading dialog. EventBus delivers member info and an avatar value that is forwarded to the open
 * dialog.
 */
package com.cymedex.achievements.my_ac;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.login.LoginActivity;
import com.cymedex.achievements.my_ac.mvp.As_MyFragmentPresenter;
import com.cymedex.achievements.my_ac.mvp.As_MyFragmentView;
import com.cymedex.achievements.team.bean.AsBoxBean;
import com.cymedex.achievements.team.bean.MemberInfo;
import com.cymedex.achievements.team.bean.UpDateInfoBean;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.utils.ToastUtil;
import com.cymedex.achievements.view.EditUserView;
import com.cymedex.achievements.view.LoadingDialogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class As_MyNewFragment extends Fragment implements View.OnClickListener, As_MyFragmentView {

    public View inf;
    public boolean supervise;
    public String userId;

    public As_MyFragmentPresenter as_myFragmentPresenter;

    /**
     * Created on the first tap on sccess and reused after that; null until then.
     */
    public EditUserView editUserView;

    public MemberInfo memberInfo;
    public ImageView face;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inf = inflater.inflate(R.layout.my_new_fragment, null);
        if (getArguments() != null) {
            supervise = getArguments().getBoolean("supervise", false);
            userId = getArguments().getString("userId", "");
        }
        // Guarded because the view can be created again while this instance is still registered;
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        as_myFragmentPresenter = new As_MyFragmentPresenter(getContext());
        as_myFragmentPresenter.attachView(this);
        inf.findViewById(R.id.sccess).setOnClickListener(this);
        inf.findViewById(R.id.about).setOnClickListener(this);
        inf.findViewById(R.id.feedback).setOnClickListener(this);
        face = inf.findViewById(R.id.face);
        // Same logout sequence as the other profile fragment: post END_UMENGPUSH, clear the
        // session keys, then open LoginActivity.
        inf.findViewById(R.id.out).setOnClickListener(view -> {
            EventBus.getDefault().post(new Event(EventIndex.END_UMENGPUSH, null));
            SharedPreferencesUtils.put(getActivity(), "login", false);
            SharedPreferencesUtils.put(getActivity(), "userId", "");
            SharedPreferencesUtils.put(getActivity(), "avatarId", "");
            SharedPreferencesUtils.put(getActivity(), "userName", "");
            SharedPreferencesUtils.put(getActivity(), "jobTitle", "");
            SharedPreferencesUtils.put(getActivity(), "organizationName", "");
            SharedPreferencesUtils.put(getActivity(), "departmentName", "");
            SharedPreferencesUtils.put(getActivity(), "organizationId", "");
            SharedPreferencesUtils.put(getActivity(), "userDesc", "");
            SharedPreferencesUtils.put(getActivity(), "departmentId", "");
            ((BaseActivity) getActivity()).go1(LoginActivity.class);
        });
        return inf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        as_myFragmentPresenter.detachView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event event) {
        if (event.getIndex().equals(EventIndex.MAIN_TO_MY)) {
            // For MAIN_TO_MY the payload is only stored.
            memberInfo = (MemberInfo) event.getData();
            if (memberInfo != null && memberInfo.getProducts() != null && memberInfo.getProducts().size() != 0) {
                memberInfo.getUnReadState();
            }
        }else if (event.getIndex().equals(EventIndex.MAINIMG_TO_EXFRAGMENT_OR_MYFT)) {
            // The face value is forwarded only if the edit dialog already exists; if it does not
            // exist yet, the value is dropped.
            if (editUserView != null) {
                editUserView.setFace((String) event.getData());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Redraws from preferences on every start, so values changed elsewhere show up when the
        // page returns.
        showUs();
        if (supervise){
            as_myFragmentPresenter.getperformancehistory(DateUtil.getStringDateYM(), userId);
        }else {
            // The request is still made for the loading dialog's sake; the success callback
            // ignores the returned beans and only dismisses it.
            as_myFragmentPresenter.getpersonalperformancehistory(DateUtil.getStringDateYM());
        }
        LoadingDialogManager.newInstance().show(getActivity());
    }

    @Override
    public void getpersonalperformancehistorySuccess1(List<AsBoxBean> beans) {
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void getpersonalperformancehistoryError1(String errorMessage) {
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    /**
     * Set in the dialog's ok callback before updateInfo is called, so updateInfoSuccess reads
     * exactly what was submitted.
     */
    public UpDateInfoBean upDateInfoBean;

    @Override
    public void updateInfoSuccess(BaseResult result) {
        ToastUtil.show("成功！");
        // Copies the submitted values into preferences, then showUs reads them back, so the screen
        // shows the accepted edit.
        SharedPreferencesUtils.put(getActivity(), "avatarId", upDateInfoBean.getAvatarId());
        SharedPreferencesUtils.put(getActivity(), "userName", upDateInfoBean.getName());
        SharedPreferencesUtils.put(getActivity(), "jobTitle", upDateInfoBean.getJobTitle());
        SharedPreferencesUtils.put(getActivity(), "userDesc", upDateInfoBean.getUserDesc());
        showUs();
    }

    @Override
    public void updateInfoError(String errorMessage) {
        // On failure only a toast appears; preferences and the displayed profile stay as they
        // were.
        ToastUtil.show(errorMessage);
    }


    /**
     * 显示信息
     */
    private void showUs() {
        // The avatar is loaded only for a non-empty avatarId, appended to a fixed base address,
        // with def_face shown while it loads. An empty id leaves the image unchanged.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(getActivity(), "avatarId")))
            Glide.with(getActivity()).load("https://files.example/" + SharedPreferencesUtils.getString(getActivity(), "avatarId")).placeholder(R.drawable.def_face).into(face);
        // An empty userName shows a fixed default label instead.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(getActivity(), "userName")))
            ((TextView) inf.findViewById(R.id.username)).setText(SharedPreferencesUtils.getString(getActivity(), "userName"));
        else
            ((TextView) inf.findViewById(R.id.username)).setText("新用户");
        // An empty jobTitle leaves whatever text the view already holds, unlike name and
        // description, which fall back to defaults.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(getActivity(), "jobTitle")))
            ((TextView) inf.findViewById(R.id.jobTitle)).setText(SharedPreferencesUtils.getString(getActivity(), "jobTitle"));

        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(getActivity(), "userDesc")))
            ((TextView) inf.findViewById(R.id.userDesc)).setText(SharedPreferencesUtils.getString(getActivity(), "userDesc"));
        else
            ((TextView) inf.findViewById(R.id.userDesc)).setText("强行者有志");
    }

    @Override
    public void onClick(View view) {
       if (view.getId() ==R.id.sccess){
            // The dialog and its callbacks are built once; later taps reopen the same instance.
            if (editUserView == null) {
                editUserView = new EditUserView(getActivity(), new EditUserView.Click() {
                    @Override
                    public void ok(UpDateInfoBean upDateInfoBean) {
                        // The bean is stored before the request so the success callback can
                        // persist it. The dialog is then closed without waiting for the result.
                        As_MyNewFragment.this.upDateInfoBean = upDateInfoBean;
                        as_myFragmentPresenter.updateInfo(upDateInfoBean);
                        editUserView.dismissDialog();
                    }

                    @Override
                    public void err() {
                    }
                });
            }
            editUserView.showDialog();
        } else if (view.getId() == R.id.about) {
            ((BaseActivity) getActivity()).go(AsAboutActivity.class);
        }else if (view.getId() == R.id.feedback) {
            FeedbackAPI.openFeedbackActivity();
        }
    }
}

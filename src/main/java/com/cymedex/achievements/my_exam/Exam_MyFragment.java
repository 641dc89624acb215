/*
 * Fills a profile page with the stored avatar and names, links to other personal screens, and
 * shows three counters for rank, collected items and finished exams. onCreateView reads the
 * profile from shared preferences and creates the presenter. onStart shows a loading dialog and
 * fires the three requests, whose success callbacks fill the counters and dismiss the dialog.
 * onDestroy unregisters from EventBus and detaches the presenter, and the avatar is replaced
 * through an exchange of two EventBus event indices.
 */
package com.cymedex.achievements.my_exam;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import app.support.outline.helper.Utils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.login.AsSetUserDefMessageActivity;
import com.cymedex.achievements.login.LoginActivity;
import com.cymedex.achievements.my_ac.AsAboutActivity;
import com.cymedex.achievements.my_exam.mvp.MyFragmentPresenter;
import com.cymedex.achievements.my_exam.mvp.MyFragmentView;
import com.cymedex.achievements.team.bean.ExaminationBean;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.team.bean.RankBean;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.view.LoadingDialogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Exam_MyFragment extends Fragment implements MyFragmentView {
    public MyFragmentPresenter myFragmentPresenter;
    public View view;
    public ImageView face;

    public TextView name1;
    public TextView name2;

    /**
     * Record ids already counted as finished, so a record appearing in several items is counted
     * once; cleared in onStart so each visit counts afresh.
     */
    public Set<String> emId = new HashSet<>();

    @SuppressLint("CheckResult")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_exam_fragment, null, false);
        face = view.findViewById(R.id.face);
        // The avatar is loaded from a fixed base address with the stored avatarId appended, with
        // def_face as the placeholder; with no avatarId the default image is loaded directly.
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(getContext(), "avatarId"))) {
            Glide.with(getActivity()).load("https://files.example/" + SharedPreferencesUtils.getString(getContext(), "avatarId")).placeholder(R.drawable.def_face).into(face);
        } else {
            Glide.with(getActivity()).load(R.drawable.def_face).into(face);
        }
        if (!TextUtils.isEmpty(SharedPreferencesUtils.getString(getActivity(), "userName"))) {
            ((TextView) view.findViewById(R.id.username)).setText(SharedPreferencesUtils.getString(getActivity(), "userName"));
        }

        name1 = view.findViewById(R.id.name1);
        name2 = view.findViewById(R.id.name2);
        String userName = SharedPreferencesUtils.getString(getContext(), "userName");
        String organizationName = SharedPreferencesUtils.getString(getContext(), "organizationName");
        // name1 falls back to a fixed placeholder text when no user name is stored, and name2
        // falls back to an empty string.
        name1.setText(TextUtils.isEmpty(userName) ? "未设置" : userName);
        name2.setText(TextUtils.isEmpty(organizationName) ? "" : organizationName);
        // Registered here and unregistered in onDestroy. EventBus throws if the same subscriber is
        // registered twice, so a view recreated on the same instance does not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A new presenter is created on every view creation and attached to this fragment, which
        // receives the MyFragmentView callbacks.
        myFragmentPresenter = new MyFragmentPresenter(getContext());
        myFragmentPresenter.attachView(this);

        face.setOnClickListener(v -> {
            // Clicking the avatar only posts an event with null data; a new image comes back later
            // through onGetMessage.
            EventBus.getDefault().post(new Event(EventIndex.EXFRAGMENT_OR_MYFRAGMENT_TO_MAINIMG, null));
        });

        // Each menu entry casts the host activity to BaseActivity and uses its go helper to open
        // the target screen.
        view.findViewById(R.id.ct).setOnClickListener(v -> ((BaseActivity) getActivity()).go(LssueListActivity.class));
        view.findViewById(R.id.about).setOnClickListener(v -> ((BaseActivity) getActivity()).go(AsAboutActivity.class));
        view.findViewById(R.id.account).setOnClickListener(v -> ((BaseActivity) getActivity()).go(AsSetUserDefMessageActivity.class));
        view.findViewById(R.id.shouchang).setOnClickListener(v -> ((BaseActivity) getActivity()).go(CollectionActivity.class));
        view.findViewById(R.id.rkl).setOnClickListener(v -> ((BaseActivity) getActivity()).go(RankListActivity.class));

        view.findViewById(R.id.his).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // The history screen gets the stored user id in a bundle under the key userId.
            bundle.putString("userId",SharedPreferencesUtils.getString(getActivity(), "userId"));
            ((BaseActivity) getActivity()).go(HisActivity.class,bundle);
        });

        // Logging out sets the login flag to false and blanks the stored profile fields before go1
        // opens LoginActivity.
        view.findViewById(R.id.out).setOnClickListener(v -> {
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

        view.findViewById(R.id.my_fb).setOnClickListener(v -> FeedbackAPI.openFeedbackActivity());

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event event) {
        // Only the MAINIMG_TO_EXFRAGMENT_OR_MYFRAGMENT index is handled; its data is cast to a
        // String image source, which replaces the avatar.
        if (event.getIndex().equals(EventIndex.MAINIMG_TO_EXFRAGMENT_OR_MYFRAGMENT)) {
            Glide.with(this).load((String) event.getData()).into(face);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onStart() {
        super.onStart();
        // One loading dialog is shown for three requests, and each of the three success callbacks
        // dismisses it.
        LoadingDialogManager.newInstance().show(getContext(), 3);
        myFragmentPresenter.examRank();
        myFragmentPresenter.getExamUserCollect();
        // emId is cleared just before the record list request, so its success handler counts from
        // zero.
        emId.clear();
        myFragmentPresenter.examRecordList(SharedPreferencesUtils.getString(getActivity(), "userId"), 1, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreateView.
        EventBus.getDefault().unregister(this);
        myFragmentPresenter.detachView();

    }

    @Override
    public void getExamUserCollectSuccess(ExaminationBean examUserCollectBean) {
        TextView shouchang = view.findViewById(R.id.shouchangt);
        shouchang.setText(examUserCollectBean.getList().size() + "");
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void getExamUserCollectError(String error) {
        Utils.showError(error);
    }

    @Override
    public void examRecordListSuccess(ExaminationBean result) {
        // Counts items with submitStatus 3 that carry an extraMap and whose examRecordId is not
        // yet in emId. For example, status 3 items with ids A, A and B give 2, and an item at
        // another status or without an extraMap adds nothing.
        List<ExaminationItem> list = result.getList();
        int finished = 0;
        for (int j = 0; j < result.getList().size(); j++) {
            ExaminationItem examinationItem = list.get(j);
            if (examinationItem.getSubmitStatus() == 3) {
                if (examinationItem.getExtraMap() != null && !emId.contains(examinationItem.getExtraMap().getExamRecordId())){
                    finished++;
                    emId.add(examinationItem.getExtraMap().getExamRecordId());
                }
            }
        }
        TextView hist = view.findViewById(R.id.hist);

        hist.setText("" + finished);
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void examRecordListError(String error) {
        Utils.showError(error);
    }

    @Override
    public void examRankSuccess(BaseResult<RankBean> result) {
        TextView rkt = view.findViewById(R.id.rkt);
        rkt.setText(result.getData().getCurrentRank() + "");
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void examRankError(String error) {
        Utils.showError(error);
    }
}

/*
 * The "My" page fragment. It shows the current month's pay figures, shows or hides an after-sales
 * entry based on member info received over EventBus, and routes taps on its rows to other screens
 * or to logout. A "supervise" argument switches the fragment to viewing another user: the title
 * changes, a back button appears, the access section is hidden, and the other user's history is
 * requested. The presenter and the EventBus subscription are attached in onCreateView and released
 * in onDestroy. onStart starts a request and shows a loading dialog, which the success or error
 * callback dismisses.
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

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.cymedex.achievements.BaseActivity;
import com.cymedex.achievements.BaseResult;
import com.cymedex.achievements.Event;
import com.cymedex.achievements.EventIndex;
import com.cymedex.achievements.R;
import com.cymedex.achievements.agentweb.AgentWebH5Activity;
import com.cymedex.achievements.event.SetTargetTemplateActivity;
import com.cymedex.achievements.event.SupervisedListActivity;
import com.cymedex.achievements.login.AsSetUserDefMessageActivity;
import com.cymedex.achievements.login.LoginActivity;
import com.cymedex.achievements.my_ac.mvp.As_MyFragmentPresenter;
import com.cymedex.achievements.my_ac.mvp.As_MyFragmentView;
import com.cymedex.achievements.team.bean.AsBoxBean;
import com.cymedex.achievements.team.bean.MemberInfo;
import com.cymedex.achievements.utils.DateUtil;
import com.cymedex.achievements.utils.SharedPreferencesUtils;
import com.cymedex.achievements.view.EditView;
import com.cymedex.achievements.view.LoadingDialogManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class As_MyFragment extends Fragment implements View.OnClickListener, As_MyFragmentView {

    public View inf, daoshi_tip, tongshi_tip, xuesheng_tip, shcl_tip, shcl;
    public ImageView back;
    public TextView all, p1, p2, p3, p4;
    /**
     * Read from the arguments; when true, the screen works on the user in userId instead of the
     * logged-in user.
     */
    public boolean supervise;
    public String userId;

    public As_MyFragmentPresenter as_myFragmentPresenter;

    public EditView editView;

    /**
     * The last MAIN_TO_MY payload, or null until one arrives; the after-sales tap reads its
     * products and mobile number.
     */
    public MemberInfo memberInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // container.
        inf = inflater.inflate(R.layout.my_fragment, null);
        // With no arguments, supervise stays false and userId stays null.
        if (getArguments() != null) {
            supervise = getArguments().getBoolean("supervise", false);
            userId = getArguments().getString("userId", "");
        }
        // The fragment can create its view again while the instance is still registered, because
        // unregistering happens only in onDestroy; EventBus rejects a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A new presenter is created for each view, and attachView routes its callbacks to this
        // fragment.
        as_myFragmentPresenter = new As_MyFragmentPresenter(getContext());
        as_myFragmentPresenter.attachView(this);
        daoshi_tip = inf.findViewById(R.id.daoshi_tip);
        tongshi_tip = inf.findViewById(R.id.tongshi_tip);
        xuesheng_tip = inf.findViewById(R.id.xuesheng_tip);
        all = inf.findViewById(R.id.all);
        p1 = inf.findViewById(R.id.p1);
        p2 = inf.findViewById(R.id.p2);
        p3 = inf.findViewById(R.id.p3);
        p4 = inf.findViewById(R.id.p4);
        shcl_tip = inf.findViewById(R.id.shcl_tip);
        // Kept in a field because onGetMessage changes its visibility later.
        shcl = inf.findViewById(R.id.shcl);
        shcl.setOnClickListener(this);
        inf.findViewById(R.id.jx_his).setOnClickListener(this);
        inf.findViewById(R.id.setMonthlyTarget).setOnClickListener(this);
        inf.findViewById(R.id.smt).setOnClickListener(this);
        inf.findViewById(R.id.mb).setOnClickListener(this);
        inf.findViewById(R.id.my_de).setOnClickListener(this);
        inf.findViewById(R.id.sccess).setOnClickListener(this);
        inf.findViewById(R.id.about).setOnClickListener(this);
        inf.findViewById(R.id.feedback).setOnClickListener(this);
        inf.findViewById(R.id.sjd).setOnClickListener(this);
        inf.findViewById(R.id.ats).setOnClickListener(this);
        inf.findViewById(R.id.mjd).setOnClickListener(this);
        TextUtils.isEmpty(SharedPreferencesUtils.getString(getActivity(), "userName"));
        // Logout posts END_UMENGPUSH first, then sets login to false, blanks every cached profile
        // and organisation key, and finally hands over to LoginActivity through go1.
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
        if (supervise)
            ((TextView) inf.findViewById(R.id.title)).setText("学生绩效");
        else
            ((TextView) inf.findViewById(R.id.title)).setText("我的");

        back = inf.findViewById(R.id.back);
        // Supervise mode shows the back button and removes the access section; normal mode hides
        // the button.
        if (supervise){
            back.setVisibility(View.VISIBLE);
            inf.findViewById(R.id.access_ll).setVisibility(View.GONE);
        }
        else
            back.setVisibility(View.GONE);
        back.setOnClickListener(view -> getActivity().finish());
        return inf;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        as_myFragmentPresenter.detachView();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the view visibility can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(Event event) {
        if (event.getIndex().equals(EventIndex.MAIN_TO_MY)) {
            // Any other event index is ignored. A null payload still replaces memberInfo, which
            // leaves the visibilities unchanged but disables the after-sales tap.
            memberInfo = (MemberInfo) event.getData();
            if (memberInfo != null) {
                // With no products the after-sales row is hidden and its unread tip is left
                // unchanged. Otherwise the row is shown, and the tip is hidden when unReadState is
                // 0 and shown for any other value.
                if (memberInfo.getProducts()==null||memberInfo.getProducts().size() == 0) {
                    if (shcl!=null)
                        shcl.setVisibility(View.GONE);
                } else {
                    if (shcl!=null)
                        shcl.setVisibility(View.VISIBLE);
                    if (memberInfo.getUnReadState() == 0) {
                        if (shcl_tip!=null)
                            shcl_tip.setVisibility(View.GONE);
                    } else {
                        if (shcl_tip!=null)
                            shcl_tip.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both requests are for the current year-month from DateUtil. The supervised request also
        // sends userId. Because this runs in onStart, the figures refresh each time the fragment
        // becomes visible.
        if (supervise){
            as_myFragmentPresenter.getperformancehistory(DateUtil.getStringDateYM(), userId);
        }else {
            as_myFragmentPresenter.getpersonalperformancehistory(DateUtil.getStringDateYM());
        }
        // The dialog stays up until one of the two history callbacks dismisses it.
        LoadingDialogManager.newInstance().show(getActivity());
    }

    @Override
    public void getpersonalperformancehistorySuccess1(List<AsBoxBean> beans) {
        // Looks for the group whose title equals the current year-month string, uses only the
        // first entry of that group, and stops at the first match. If no group matches or the list
        // is empty, the labels keep their previous text.
        if (beans!= null&&beans.size()!=0){
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getTitle().equals(DateUtil.getStringDateYM())){
                    if (beans.get(i).getAsBeans()!=null&&beans.get(i).getAsBeans().size()!=0){
                        p1.setText(new StringBuilder("¥").append(beans.get(i).getAsBeans().get(0).getBasicSalary()).toString());
                        p2.setText(new StringBuilder("¥").append(beans.get(i).getAsBeans().get(0).getEventSalary()).toString());
                        p4.setText(new StringBuilder("¥").append(beans.get(i).getAsBeans().get(0).getItemSalary()).toString());
                        // The total is basicSalary + typeStatus1Earn + typeStatus3Earn, formatted
                        // to two decimals. For example, 3000 + 250.5 + 100 gives "￥3350.50".
                        all.setText(new StringBuilder("￥").append(new DecimalFormat("0.00").format(beans.get(i).getAsBeans().get(0).getBasicSalary()+beans.get(i).getAsBeans().get(0).getTypeStatus1Earn()+beans.get(i).getAsBeans().get(0).getTypeStatus3Earn())).toString());
                    }
                    break;
                }
            }
        }
        // Dismissed whether or not a matching month was found.
        LoadingDialogManager.newInstance().dismiss();
    }

    @Override
    public void getpersonalperformancehistoryError1(String errorMessage) {
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
        LoadingDialogManager.newInstance().dismiss();
    }

    /**
     * This fragment does not call updateInfo, so both update callbacks are left empty.
     */
    @Override
    public void updateInfoSuccess(BaseResult result) {
    }

    @Override
    public void updateInfoError(String errorMessage) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shcl) {
            // The tap does nothing when there is no member info or no product.
            if (memberInfo == null || memberInfo.getProducts() == null||memberInfo.getProducts().size() == 0)
                return;
            String proStr = "";
            // Joins the products with commas and no trailing comma, so [3, 7, 9] becomes "3,7,9".
            for (int i = 0; i < memberInfo.getProducts().size(); i++) {
                proStr = new StringBuilder(proStr).append(memberInfo.getProducts().get(i)).toString();
                if (i != memberInfo.getProducts().size() - 1)
                    proStr = proStr + ",";
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", "售后处理");
            // Opens a bundled local HTML page in AgentWebH5Activity. The member's mobile number
            // and the joined product list are passed as query parameters.
            bundle.putString("url", new StringBuilder("file:///android_asset/index.html?mobile=").append(memberInfo.getMobile()).append("&productTypeId=").append(proStr).toString());
            ((BaseActivity) getActivity()).go(AgentWebH5Activity.class, bundle);
        } else if (view.getId() == R.id.setMonthlyTarget) {
            ((BaseActivity) getActivity()).go(OrganizationalStatementActivity.class);
        } else if (view.getId() == R.id.jx_his || view.getId() == R.id.my_de) {
            // Both the history row and the detail row forward supervise and userId, so the next
            // screen shows the same user.
            Bundle bundle = new Bundle();
            bundle.putBoolean("supervise", supervise);
            bundle.putString("userId", userId);
            ((BaseActivity) getActivity()).go(AchievementsDetailListActivity.class, bundle);
        } else if (view.getId() == R.id.smt) {
            // Forwards the same user context to the monthly target screen.
            Bundle bundle = new Bundle();
            bundle.putBoolean("supervise", supervise);
            bundle.putString("userId", userId);
            ((BaseActivity) getActivity()).go(SetMonthlyTargetActivity.class, bundle);
        } else if (view.getId() == R.id.mb) {
            ((BaseActivity) getActivity()).go(SetTargetTemplateActivity.class);
        } else if (view.getId() == R.id.sccess) {
            ((BaseActivity) getActivity()).go(AsSetUserDefMessageActivity.class);
        } else if (view.getId() == R.id.about) {
            ((BaseActivity) getActivity()).go(AsAboutActivity.class);
        }else if (view.getId() == R.id.feedback) {
            FeedbackAPI.openFeedbackActivity();
        } else if (view.getId() == R.id.sjd) {
            // sjd, ats and mjd open the same list activity and differ only in the type they pass:
            // 0, 1 and 2.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            ((BaseActivity) getActivity()).go(SupervisedListActivity.class, bundle);
        } else if (view.getId() == R.id.ats) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            ((BaseActivity) getActivity()).go(SupervisedListActivity.class, bundle);
        } else if (view.getId() == R.id.mjd) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            ((BaseActivity) getActivity()).go(SupervisedListActivity.class, bundle);
        }
    }
}

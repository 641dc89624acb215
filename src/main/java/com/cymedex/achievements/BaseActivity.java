/*
 * Gives each screen a fixed start-up order and a set of title-bar helpers that do nothing when the
 * layout lacks the view they look for. A subclass overrides getContentView to name its layout and
 * init to wire its views and presenter, and onCreate runs them in that order. ApiPresenter holds a
 * screen as a BaseActivity and calls these callbacks by name, so a screen overrides only the pairs
 * for the requests it makes. What a success callback receives follows how ApiPresenter forwards
 * that call: the whole BaseResult, a plain bean from raw, just the unwrapped data, or nothing.
 */
package com.cymedex.achievements;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cymedex.achievements.event.PrivateChatBean;
import com.cymedex.achievements.event.WordsBean;
import com.cymedex.achievements.login.bean.GetToken;
import com.cymedex.achievements.login.bean.TenantInfo;
import com.cymedex.achievements.login.bean.UserBasicInfo;
import com.cymedex.achievements.login.bean.UserInfo;
import com.cymedex.achievements.team.bean.CreateTeam;
import com.cymedex.achievements.team.bean.DoTitleBean;
import com.cymedex.achievements.team.bean.EventDetailBean;
import com.cymedex.achievements.team.bean.EventTemplateBean;
import com.cymedex.achievements.team.bean.ExaminationBean;
import com.cymedex.achievements.team.bean.ExaminationItem;
import com.cymedex.achievements.team.bean.RToken;
import com.cymedex.achievements.team.bean.RankBean;
import com.cymedex.achievements.team.bean.SubjectDto;
import com.cymedex.achievements.team.bean.WrongQuestionsBean;

import java.util.List;
import java.util.Map;

/**
 * Base of every screen: sets the layout from getContentView, then calls init. It runs the
 * optional title bar (title_bar.xml: back, title, right-hand text), moves between screens, and
 * receives the ApiPresenter callbacks, each a no-op here that a screen overrides.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Zero means no layout: onCreate then skips setContentView, and every title-bar helper finds
     * no view.
     */
    public int getContentView() {
        return 0;
    }

    /**
     * Runs once at the end of onCreate, after the layout is set, so views can be found here;
     * AsMainActivity creates and attaches its presenters in it.
     */
    public void init() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentView is called twice here, so it must return the same id both times.
        if (getContentView() != 0) {
            setContentView(getContentView());
        }
        init();
    }

    public void go(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void go(Class<?> cls, Bundle bundle) {
        // The bundle's entries become the intent's extras, which the target reads back through
        // getIntent, as AsMainActivity reads its supervise extra.
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens cls as the only screen left, so back does not return to any earlier one.
     */
    public void go1(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // CLEAR_TASK works only together with NEW_TASK and removes every activity in the task
        // before cls starts; finish then ends this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void setTitle(String title) {
        // A String argument resolves to this overload rather than Activity.setTitle(CharSequence),
        // so the text goes to title_title and not to the window title.
        TextView view = findViewById(R.id.title_title);
        if (view != null) {
            view.setText(title);
        }
    }

    /**
     * Shows the title bar's back text, which closes the screen; it is hidden on screens that
     * do not call this.
     */
    public void back() {
        View view = findViewById(R.id.title_back);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // finish closes only this screen; what shows next is whatever sits below it in the
            // task.
            view.setOnClickListener(v -> finish());
        }
    }

    public void setRightText(String text) {
        TextView view = findViewById(R.id.right_button);
        if (view != null) {
            view.setText(text);
            // Setting text also makes the view visible, so hidRightText is needed to remove it
            // again.
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets only the click; the text and visibility come from setRightText, and the Runnable runs
     * on the main thread on each tap.
     */
    public void right(Runnable click) {
        View view = findViewById(R.id.right_button);
        if (view != null) {
            view.setOnClickListener(v -> click.run());
        }
    }

    public void hidRightText() {
        View view = findViewById(R.id.right_button);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void setTitleBarBgColor(String color) {
        View view = findViewById(R.id.title_bar);
        if (view != null) {
            // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
            // strings it cannot read, which ends the caller's step.
            view.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Colours the title bar's texts.
     */
    public void setTopElementColor(int color) {
        // color is an ARGB value such as Color.WHITE, not a resource id; any of the three views
        // missing from the layout is skipped.
        for (int id : new int[]{R.id.title_back, R.id.title_title, R.id.right_button}) {
            TextView view = findViewById(id);
            if (view != null) {
                view.setTextColor(color);
            }
        }
    }

    // ApiPresenter callbacks.

    public void tenantInfoSuccess(BaseResult<TenantInfo> result) {
    }

    /**
     * The tenant lookup's success gets its whole BaseResult on code 200; this and every other
     * no-op below can be overridden independently.
     */
    public void tenantInfoError(String msg) {
    }

    public void sendSmsSuccess(BaseResult result) {
    }

    public void sendSmsError(String msg) {
    }

    public void mobiletokenSuccess(GetToken getToken) {
    }

    public void mobiletokenError(String msg) {
    }

    public void getuserbasicinfoSuccess(BaseResult<UserBasicInfo> result) {
    }

    public void getuserbasicinfoError(String msg) {
    }

    public void replacePushInfoSuccess(BaseResult result) {
    }

    public void replacePushInfoError(String msg) {
    }

    public void updateInfoSuccess(BaseResult result) {
    }

    public void updateInfoError(String msg) {
    }

    public void updateAvatarSuccess(BaseResult<Boolean> result) {
    }

    public void updateAvatarError(String msg) {
    }

    public void getuploadtokenSuccess(BaseResult<String> result) {
    }

    /**
     * ApiPresenter's getuploadtoken(int) calls this overload, not the one above, passing back the
     * index it was given.
     */
    public void getuploadtokenSuccess(BaseResult<String> result, int index) {
    }

    public void getuploadtokenError(String msg) {
    }

    public void createorganizationSuccess(BaseResult<CreateTeam> result) {
    }

    public void createorganizationError(String msg) {
    }

    /**
     * Takes nothing because ApiPresenter drops the body before calling it.
     */
    public void createdepartmentSuccess() {
    }

    public void createdepartmentError(String msg) {
    }

    public void inviteuserintodepartmentSuccess(BaseResult result) {
    }

    public void inviteuserintodepartmentError(String msg) {
    }

    public void modifydepartmentnameSuccess(BaseResult result) {
    }

    public void modifydepartmentnameError(String msg) {
    }

    public void removedepartmentuserSuccess(BaseResult result) {
    }

    public void removedepartmentuserError(String msg) {
    }

    public void subjectCountSuccess(BaseResult<Integer> result) {
    }

    public void subjectCountError(String msg) {
    }

    public void examUserCollectSuccess(BaseResult result) {
    }

    public void examUserCollectError(String msg) {
    }

    public void deleteExamUserCollectSuccess(BaseResult result) {
    }

    public void deleteExamUserCollectError(String msg) {
    }

    public void startSuccess(BaseResult<DoTitleBean> result) {
    }

    public void startError(String msg) {
    }

    public void saveAndNextSuccess(BaseResult<SubjectDto> result) {
    }

    public void saveAndNextError(String msg) {
    }

    public void submitSuccess(BaseResult result) {
    }

    public void submitError(String msg) {
    }

    /**
     * Fed by both examRecordList and examRecordLis with a raw ExaminationBean.
     */
    public void examRecordListSuccess(ExaminationBean result) {
    }

    public void examRecordListError(String msg) {
    }

    public void answerListInfoSuccess(WrongQuestionsBean result) {
    }

    public void answerListInfoError(String msg) {
    }

    public void examRankSuccess(BaseResult<RankBean> result) {
    }

    public void examRankError(String msg) {
    }

    public void getExamUserCollectSuccess(ExaminationBean result) {
    }

    public void getExamUserCollectError(String msg) {
    }

    /**
     * A plain Total, since getMyExaminationList goes through raw.
     */
    public void getMyExaminationListSuccess(Total<ExaminationItem> result) {
    }

    public void getMyExaminationListError(String msg) {
    }

    public void frontDeleteExaminationSuccess(BaseResult<Boolean> result) {
    }

    public void frontDeleteExaminationError(String msg) {
    }

    public void subjectListSuccess(Total<SubjectDto> result) {
    }

    public void subjectListError(String msg) {
    }

    public void frontAddSubjectSuccess(BaseResult<Boolean> result) {
    }

    public void frontAddSubjectError(String msg) {
    }

    public void frontDeleteSubjectSuccess(BaseResult<Boolean> result) {
    }

    public void frontDeleteSubjectError(String msg) {
    }

    /**
     * RToken comes through raw, so a failed call arrives as refresh_tokenError with
     * ExceptionHandle's text.
     */
    public void refresh_tokenSuccess(RToken result) {
    }

    public void refresh_tokenError(String msg) {
    }

    public void frontAddExaminationSuccess(BaseResult<String> result) {
    }

    /**
     * No message: ApiPresenter drops it, so only the fact of failure arrives.
     */
    public void frontAddExaminationError() {
    }

    public void frontUpdateExaminationSuccess(BaseResult<String> result) {
    }

    /**
     * Takes no message, like frontAddExaminationError.
     */
    public void frontUpdateExaminationError() {
    }

    public void examSubjectSuccess(BaseResult<SubjectDto> result) {
    }

    public void examSubjectError(String msg) {
    }

    public void frontUpdateSubjectSuccess(BaseResult<Boolean> result) {
    }

    public void frontUpdateSubjectError(String msg) {
    }

    // The performance app's callbacks.

    public void createpersonaleventSuccess(BaseResult<String> result) {
    }

    public void createpersonaleventError(String msg) {
    }

    public void modifypersonaleventSuccess(BaseResult result) {
    }

    public void modifypersonaleventError(String msg) {
    }

    /**
     * Called with nothing; the body is dropped.
     */
    public void deletepersonaleventSuccess() {
    }

    public void deletepersonaleventError(String msg) {
    }

    /**
     * Serves both getpersonaleventlist and getusereventlist; data maps each key to that key's
     * events.
     */
    public void getpersonaleventlistSuccess(BaseResult<Map<String, List<EventDetailBean>>> result) {
    }

    public void getpersonaleventlistError(String msg) {
    }

    /**
     * Gets the comment list alone, already taken out of the BaseResult.
     */
    public void geteventcommentlistSuccess(List<WordsBean> list) {
    }

    public void geteventcommentlistError(String msg) {
    }

    public void submiteventcommentSuccess() {
    }

    public void submiteventcommentError(String msg) {
    }

    public void scorepersonaleventSuccess(BaseResult result) {
    }

    public void scorepersonaleventError(String msg) {
    }

    /**
     * Serves both shareevent and migrateevent.
     */
    public void shareeventSuccess(BaseResult<String> result) {
    }

    public void shareeventError(String msg) {
    }

    public void setpersonalperformanceSuccess(BaseResult result) {
    }

    public void setpersonalperformanceError(String msg) {
    }

    public void gettemplateSuccess(BaseResult<List<EventTemplateBean>> result) {
    }

    public void gettemplateError(String msg) {
    }

    public void createtemplateSuccess(BaseResult result) {
    }

    public void createtemplateError(String msg) {
    }

    public void modifytemplateSuccess(BaseResult result) {
    }

    public void modifytemplateError(String msg) {
    }

    public void deleteTemplateSuccess(BaseResult result) {
    }

    public void deleteTemplateError(String msg) {
    }

    /**
     * Gets data alone, a list of UserInfo.
     */
    public void getmyadministratorSuccess(List<UserInfo> list) {
    }

    public void getmyadministratorError(String msg) {
    }

    /**
     * Called only when the server answers code 200 with data true.
     */
    public void addadministratorSuccess() {
    }

    /**
     * Gets the server's message, ExceptionHandle's text, or the fixed no-user message when data is
     * false.
     */
    public void addadministratorError(String msg) {
    }

    public void viewmyusersSuccess(List<UserInfo> list) {
    }

    public void viewmyusersError(String msg) {
    }

    public void deladministratorSuccess() {
    }

    public void deladministratorError(String msg) {
    }

    /**
     * Gets the chat data alone, unwrapped by ApiPresenter.
     */
    public void getchatmsglistSuccess(PrivateChatBean bean) {
    }

    public void getchatmsglistError(String msg) {
    }

    /**
     * Called with nothing once the message is accepted with code 200.
     */
    public void sendmsgSuccess() {
    }

    public void sendmsgError(String msg) {
    }
}

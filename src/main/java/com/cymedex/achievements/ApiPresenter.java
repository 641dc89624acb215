/*
 * Turns each screen action into one call on the RetrofitUtils service and hands the outcome to the
 * attached BaseActivity through that call's pair of callbacks. A screen calls attachView before
 * its first request and detachView when it is destroyed. Requests whose body is a BaseResult go
 * through result, which splits on the code. Those whose body is a plain bean go through raw, which
 * passes every body on and turns only failures into a message. Headers and the user id are read
 * from SharedPreferences on each call, so the only state held between calls is the attached
 * screen.
 */
package com.cymedex.achievements;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cymedex.achievements.team.bean.AddExaminationBean;
import com.cymedex.achievements.team.bean.FrontAddSubjectBean;
import com.cymedex.achievements.team.bean.SaveAndNext;
import com.cymedex.achievements.team.bean.StartExamination;
import com.cymedex.achievements.team.bean.UpDataAvatarBean;
import com.cymedex.achievements.team.bean.UpDateInfoBean;
import com.cymedex.achievements.utils.ExceptionHandle;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The calls of the screens that have no presenter of their own. Each sends the stored tenant code
 * and token, runs on the io scheduler and reports to the attached screen on the main thread: code
 * 200 to xxxSuccess, any other code and any failure to xxxError with the message. Answers that are
 * not a BaseResult go to xxxSuccess as they come.
 */
public class ApiPresenter {
    /**
     * The screen that receives callbacks, null before attachView and after detachView. A callback
     * written as baseViews::name binds the screen when the request is made, and throws
     * NullPointerException at once if none is attached. A lambda that names baseViews reads the
     * field only when the answer arrives, so it reaches whichever screen is attached then.
     */
    public BaseActivity baseViews;
    /**
     * Application context, so reading SharedPreferences does not depend on any screen being alive.
     */
    public Context context = MyApplication.getContext();

    public void attachView(BaseActivity baseViews) {
        this.baseViews = baseViews;
    }

    public void detachView() {
        this.baseViews = null;
    }

    /**
     * Tenant code and token, read on every call so that a token stored a moment ago is sent.
     */
    public Map<String, String> headers() {
        // A new map on every call, so refresh_token can add its own key without that key reaching
        // other requests.
        Map<String, String> params = new HashMap<>();
        params.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        params.put("Authorization", SharedPreferencesUtils.getString(context, "access_token"));
        return params;
    }

    /**
     * The exam, rank and collection calls take the user from here rather than from their caller.
     */
    public String userId() {
        return SharedPreferencesUtils.getString(context, "userId");
    }

    /**
     * Subscribes on io and observes on the main thread, then splits on the code. A body with code
     * 200 goes whole to success, and one with any other code sends only its msg to error. A failed
     * call (network, error status or parsing) is turned into text by ExceptionHandle. The returned
     * Disposable is dropped, which the CheckResult suppression allows, so nothing cancels the call
     * when the screen goes away.
     */
    @SuppressLint("CheckResult")
    private <R extends BaseResult> void result(Observable<R> call, Consumer<R> success, Consumer<String> error) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result.getCode() == 200) {
                success.accept(result);
            } else {
                error.accept(result.getMsg());
            }
        }, throwable -> error.accept(ExceptionHandle.handleException(throwable)));
    }

    /**
     * Same threading as result, but the body is not inspected: every emitted value goes to
     * success, and only a failed call, such as an error status, reaches error.
     */
    @SuppressLint("CheckResult")
    private <R> void raw(Observable<R> call, Consumer<R> success, Consumer<String> error) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(success, throwable -> error.accept(ExceptionHandle.handleException(throwable)));
    }

    public void tenantInfo(String phone) {
        // Sends no headers; the phone is the last path segment, so an empty phone asks for the
        // bare tenantInfo/ path.
        result(RetrofitUtils.get().tenantInfo("api/user/v1/tenant/tenantInfo/" + phone), baseViews::tenantInfoSuccess, baseViews::tenantInfoError);
    }

    public void sendSms(String phone) {
        // Carries the stored tenant code but no Authorization token.
        result(RetrofitUtils.get().sendSms("api/auth/v1/sms/sendSms/" + phone, SharedPreferencesUtils.getString(context, "Tenant-Code")),
                baseViews::sendSmsSuccess, baseViews::sendSmsError);
    }

    /**
     * Trades the phone and its SMS code for a token. A wrong code comes back as an HTTP error.
     */
    public void mobiletoken(String phone, String code) {
        // Only Tenant-Code goes in the headers, with no Authorization. The answer is a GetToken
        // rather than a BaseResult, so raw carries it, and an HTTP error lands in mobiletokenError
        // as ExceptionHandle's text.
        Map<String, String> params = new HashMap<>();
        params.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        raw(RetrofitUtils.get().mobiletoken(phone, code, "mobile", "server", params), baseViews::mobiletokenSuccess, baseViews::mobiletokenError);
    }

    /**
     * Confirms the web back office's login from a scanned QR code, with this user's token.
     */
    public void refresh_token(String randomStr) {
        // Starts from headers() and adds randomStr to the same map, so the request carries
        // Tenant-Code, Authorization and randomStr together; the stored refresh_token and phone go
        // as separate arguments.
        Map<String, String> params = headers();
        params.put("randomStr", randomStr);
        raw(RetrofitUtils.get().refresh_token(params, "mobile", "server", SharedPreferencesUtils.getString(context, "refresh_token"),
                SharedPreferencesUtils.getString(context, "phone")), baseViews::refresh_tokenSuccess, baseViews::refresh_tokenError);
    }

    public void getuserbasicinfo() {
        result(RetrofitUtils.get().getuserbasicinfo(headers()), baseViews::getuserbasicinfoSuccess, baseViews::getuserbasicinfoError);
    }

    public void replacePushInfo(String umengToken) {
        result(RetrofitUtils.get().replacePushInfo(headers(), umengToken, "android"), baseViews::replacePushInfoSuccess, baseViews::replacePushInfoError);
    }

    public void updateInfo(UpDateInfoBean upDateInfoBean) {
        result(RetrofitUtils.get().updateInfo(headers(), upDateInfoBean), baseViews::updateInfoSuccess, baseViews::updateInfoError);
    }

    public void updateAvatar(UpDataAvatarBean avatarBean) {
        result(RetrofitUtils.get().updateAvatar(headers(), avatarBean), baseViews::updateAvatarSuccess, baseViews::updateAvatarError);
    }

    /**
     * A token for one image upload, in the bucket the event screens use too.
     */
    public void getuploadtoken() {
        result(RetrofitUtils.get().getuploadtoken(headers(), "jiyin"), baseViews::getuploadtokenSuccess, baseViews::getuploadtokenError);
    }

    /**
     * The same, for the image at index in a list of images.
     */
    public void getuploadtoken(int index) {
        // The screen is copied into a local so the lambda reports to the screen that asked. The
        // index comes back unchanged: a request made with index 2 returns its token with 2, so the
        // screen knows it is for the image at 2.
        BaseActivity view = baseViews;
        result(RetrofitUtils.get().getuploadtoken(headers(), "jiyin"), result -> view.getuploadtokenSuccess(result, index), view::getuploadtokenError);
    }

    public void createorganization(String name) {
        result(RetrofitUtils.get().createorganization(headers(), name), baseViews::createorganizationSuccess, baseViews::createorganizationError);
    }

    public void createdepartment(String name) {
        // Copies the screen for the lambda; the body is dropped because createdepartmentSuccess
        // takes no argument.
        BaseActivity view = baseViews;
        result(RetrofitUtils.get().createdepartment(headers(), name), result -> view.createdepartmentSuccess(), view::createdepartmentError);
    }

    public void inviteuserintodepartment(String departmentId, String phone, String isAdvanceAdminB, String jobTitle, String userName,
                                         String basicSalary, String eventSalary, String goalSalary, String examIds) {
        // All nine values are passed as given, with no check here; examIds and isAdvanceAdminB are
        // strings the caller must already have formatted.
        result(RetrofitUtils.get().inviteuserintodepartment(headers(), departmentId, phone, isAdvanceAdminB, jobTitle, userName,
                basicSalary, eventSalary, goalSalary, examIds), baseViews::inviteuserintodepartmentSuccess, baseViews::inviteuserintodepartmentError);
    }

    public void modifydepartmentname(String name, String departmentId) {
        result(RetrofitUtils.get().modifydepartmentname(headers(), name, departmentId), baseViews::modifydepartmentnameSuccess, baseViews::modifydepartmentnameError);
    }

    public void removedepartmentuser(String departmentId, String userIdsJson) {
        // userIdsJson is sent as one string; this method builds no JSON.
        result(RetrofitUtils.get().removedepartmentuser(headers(), departmentId, userIdsJson), baseViews::removedepartmentuserSuccess, baseViews::removedepartmentuserError);
    }

    // Exams.

    public void subjectCount(String examinationId) {
        // The exam id is joined into the path, so an id of 42 asks for
        // api/exam/v1/subject/subjectCount/42.
        result(RetrofitUtils.get().subjectCount(headers(), "api/exam/v1/subject/subjectCount/" + examinationId), baseViews::subjectCountSuccess, baseViews::subjectCountError);
    }

    public void examUserCollect(String examinationId) {
        result(RetrofitUtils.get().examUserCollect(headers(), userId(), examinationId), baseViews::examUserCollectSuccess, baseViews::examUserCollectError);
    }

    public void deleteExamUserCollect(String examinationId) {
        result(RetrofitUtils.get().deleteExamUserCollect(headers(), userId(), examinationId), baseViews::deleteExamUserCollectSuccess, baseViews::deleteExamUserCollectError);
    }

    public void start(String examinationId) {
        // StartExamination pairs the stored user id with the exam id; the answer's DoTitleBean
        // reaches startSuccess.
        result(RetrofitUtils.get().start(headers(), new StartExamination(userId(), examinationId)), baseViews::startSuccess, baseViews::startError);
    }

    public void saveAndNext(SaveAndNext saveAndNext) {
        result(RetrofitUtils.get().saveAndNext(headers(), saveAndNext), baseViews::saveAndNextSuccess, baseViews::saveAndNextError);
    }

    public void submit(SaveAndNext saveAndNext) {
        // Same SaveAndNext body type as saveAndNext, but a different endpoint and callbacks.
        result(RetrofitUtils.get().submit(headers(), saveAndNext), baseViews::submitSuccess, baseViews::submitError);
    }

    /**
     * This user's records of one exam.
     */
    public void examRecordList(String examinationId, int pageNum, int pageSize) {
        // Page values become strings by concatenation, so 1 and 20 send "1" and "20". The body is
        // an ExaminationBean, hence raw rather than result.
        raw(RetrofitUtils.get().examRecordList(headers(), userId(), "" + pageNum, "" + pageSize, examinationId), baseViews::examRecordListSuccess, baseViews::examRecordListError);
    }

    /**
     * All exam records of a user.
     */
    public void examRecordLis(String userId, int pageNum, int pageSize) {
        // Uses the examRecordList overload without an exam id, and the user comes from the
        // argument rather than the stored id. It reports to examRecordList's callbacks, so a
        // screen that runs both cannot tell the answers apart by callback.
        raw(RetrofitUtils.get().examRecordList(headers(), userId, "" + pageNum, "" + pageSize), baseViews::examRecordListSuccess, baseViews::examRecordListError);
    }

    /**
     * The answers of an exam record that were wrong.
     */
    public void answerListInfo(String examRecordId) {
        // The sort is fixed to serialNumber ascending along with the other constants, so callers
        // choose only the record.
        raw(RetrofitUtils.get().answerListInfo(headers(), "api/exam/v1/answer/answerListInfo/" + examRecordId, "1", "serialNumber", "asc", "1", "1000"),
                baseViews::answerListInfoSuccess, baseViews::answerListInfoError);
    }

    public void examRank() {
        result(RetrofitUtils.get().examRank(headers(), userId()), baseViews::examRankSuccess, baseViews::examRankError);
    }

    public void getExamUserCollect() {
        // The stored user id ends the path.
        raw(RetrofitUtils.get().getExamUserCollect(headers(), "api/exam/v1/examination/getExamUserCollect/" + userId(), "1", "1000"),
                baseViews::getExamUserCollectSuccess, baseViews::getExamUserCollectError);
    }

    public void getMyExaminationList() {
        // The body is a Total of ExaminationItem, not a BaseResult, so raw forwards it as is.
        raw(RetrofitUtils.get().getMyExaminationList(headers(), userId()), baseViews::getMyExaminationListSuccess, baseViews::getMyExaminationListError);
    }

    // The question bank.

    public void frontAddExamination(AddExaminationBean bean) {
        BaseActivity view = baseViews;
        // The error callback takes no message, so the server's msg or the failure text is dropped
        // and the screen learns only that the call failed.
        result(RetrofitUtils.get().frontAddExamination(headers(), bean), view::frontAddExaminationSuccess, msg -> view.frontAddExaminationError());
    }

    public void frontUpdateExamination(AddExaminationBean bean) {
        BaseActivity view = baseViews;
        // Same shape as frontAddExamination, including the dropped message.
        result(RetrofitUtils.get().frontUpdateExamination(headers(), bean), view::frontUpdateExaminationSuccess, msg -> view.frontUpdateExaminationError());
    }

    public void frontDeleteExamination(String examinationId) {
        result(RetrofitUtils.get().frontDeleteExamination(headers(), "api/exam/v1/examination/frontDeleteExamination/" + examinationId),
                baseViews::frontDeleteExaminationSuccess, baseViews::frontDeleteExaminationError);
    }

    public void subjectList(String examinationId) {
        // Sorted by serialNumber ascending like answerListInfo; the body is a Total of SubjectDto,
        // hence raw.
        raw(RetrofitUtils.get().subjectList(headers(), "api/exam/v1/subject/subjectList/" + examinationId, "serialNumber", "asc", false),
                baseViews::subjectListSuccess, baseViews::subjectListError);
    }

    public void examSubject(String subjectId, String type) {
        // The subject id forms the path and type goes as a separate argument.
        result(RetrofitUtils.get().examSubject(headers(), "api/exam/v1/subject/" + subjectId, type), baseViews::examSubjectSuccess, baseViews::examSubjectError);
    }

    public void frontAddSubject(FrontAddSubjectBean bean) {
        result(RetrofitUtils.get().frontAddSubject(headers(), bean), baseViews::frontAddSubjectSuccess, baseViews::frontAddSubjectError);
    }

    public void frontUpdateSubject(FrontAddSubjectBean bean) {
        result(RetrofitUtils.get().frontUpdateSubject(headers(), bean), baseViews::frontUpdateSubjectSuccess, baseViews::frontUpdateSubjectError);
    }

    public void frontDeleteSubject(String subjectId) {
        result(RetrofitUtils.get().frontDeleteSubject(headers(), "api/exam/v1/subject/frontDeleteSubject/" + subjectId, "0"),
                baseViews::frontDeleteSubjectSuccess, baseViews::frontDeleteSubjectError);
    }

    // The performance app's calls: events, comments, scores, sharing, templates and people.

    public void createpersonalevent(String title, String description, String remark, String imgs, int labelStatus, String endTime, int typeStatus, int period) {
        // labelStatus, typeStatus and period go as ints, while getpersonaleventlist takes
        // typeStatus as a string.
        result(RetrofitUtils.get().createpersonalevent(headers(), title, description, remark, imgs, labelStatus, endTime, typeStatus, period),
                baseViews::createpersonaleventSuccess, baseViews::createpersonaleventError);
    }

    public void modifypersonalevent(String id, String title, String description, String remark, String imgs, int labelStatus, String endTime, int typeStatus, String userId, int period) {
        // Unlike createpersonalevent, it also sends a userId supplied by the caller, beside the
        // event id.
        result(RetrofitUtils.get().modifypersonalevent(headers(), id, title, description, remark, imgs, labelStatus, endTime, typeStatus, userId, period),
                baseViews::modifypersonaleventSuccess, baseViews::modifypersonaleventError);
    }

    public void deletepersonalevent(String id, String userId) {
        // This lambda reads baseViews when the answer arrives, not when the request is made.
        result(RetrofitUtils.get().deletepersonalevent(headers(), id, userId), r -> baseViews.deletepersonaleventSuccess(), baseViews::deletepersonaleventError);
    }

    /**
     * The events of the user's months, keyed by "yyyy-MM", of one typeStatus.
     */
    public void getpersonaleventlist(String typeStatus) {
        result(RetrofitUtils.get().getpersonaleventlist(headers(), typeStatus), baseViews::getpersonaleventlistSuccess, baseViews::getpersonaleventlistError);
    }

    /**
     * The same for another user; it reports to the same callbacks.
     */
    public void getusereventlist(String userId) {
        // Reports to getpersonaleventlist's callbacks, so a screen that runs both cannot tell the
        // answers apart.
        result(RetrofitUtils.get().getusereventlist(headers(), userId), baseViews::getpersonaleventlistSuccess, baseViews::getpersonaleventlistError);
    }

    /**
     * The comments of an event, oldest first.
     */
    public void geteventcommentlist(String id) {
        // Unwraps data to its comment list, so the screen gets a List of WordsBean rather than the
        // BaseResult.
        result(RetrofitUtils.get().geteventcommentlist(headers(), id), r -> baseViews.geteventcommentlistSuccess(r.getData().getEventCommentList()),
                baseViews::geteventcommentlistError);
    }

    public void submiteventcomment(String id, String msg) {
        // The body is dropped; only success or failure reaches the screen.
        result(RetrofitUtils.get().submiteventcomment(headers(), id, msg), r -> baseViews.submiteventcommentSuccess(), baseViews::submiteventcommentError);
    }

    /**
     * The owner's own score of an event.
     */
    public void scorepersonalevent(String score, String eventId) {
        result(RetrofitUtils.get().scorepersonalevent(headers(), score, eventId), baseViews::scorepersonaleventSuccess, baseViews::scorepersonaleventError);
    }

    /**
     * The mentor's score of a student's event, reported to the caller's ApiReturn.
     */
    public void auditinguserevent(String score, String eventId, String userId, ApiReturn apiReturn) {
        // Reports through apiReturn and never reads baseViews, so it needs no attached screen.
        result(RetrofitUtils.get().auditinguserevent(headers(), score, eventId, userId), r -> apiReturn.success(), apiReturn::error);
    }

    /**
     * Shares an event with the users in uids (a JSON list of users).
     */
    public void shareevent(String id, String uids) {
        result(RetrofitUtils.get().eventshare(headers(), id, uids), baseViews::shareeventSuccess, baseViews::shareeventError);
    }

    /**
     * Hands an event over to the user in uids; it reports to the same callbacks as shareevent.
     */
    public void migrateevent(String id, String uids) {
        // Calls migrateshare; sharing shareevent's callbacks means a screen that runs both cannot
        // tell which answered.
        result(RetrofitUtils.get().migrateshare(headers(), id, uids), baseViews::shareeventSuccess, baseViews::shareeventError);
    }

    /**
     * The user's own pay settings: basic salary and the amounts shared by events, targets and
     * project items.
     */
    public void setpersonalperformance(String basicSalary, String eventSalary, String goalSalary, String itemSalary) {
        result(RetrofitUtils.get().setpersonalperformance(headers(), basicSalary, eventSalary, goalSalary, itemSalary),
                baseViews::setpersonalperformanceSuccess, baseViews::setpersonalperformanceError);
    }

    public void gettemplate(String departmentId) {
        result(RetrofitUtils.get().gettemplate(headers(), departmentId), baseViews::gettemplateSuccess, baseViews::gettemplateError);
    }

    public void createtemplate(String title) {
        // Sends only the stored access token, with no Tenant-Code, as modifytemplate and
        // deleteTemplate do too.
        result(RetrofitUtils.get().createtemplate(SharedPreferencesUtils.getString(context, "access_token"), title),
                baseViews::createtemplateSuccess, baseViews::createtemplateError);
    }

    public void modifytemplate(String id, String title) {
        result(RetrofitUtils.get().modifytemplate(SharedPreferencesUtils.getString(context, "access_token"), id, title),
                baseViews::modifytemplateSuccess, baseViews::modifytemplateError);
    }

    public void deleteTemplate(String id) {
        result(RetrofitUtils.get().deleteTemplate(SharedPreferencesUtils.getString(context, "access_token"), id),
                baseViews::deleteTemplateSuccess, baseViews::deleteTemplateError);
    }

    public void getmyadministrator() {
        // Unwraps data, a list of UserInfo, before the callback.
        result(RetrofitUtils.get().getmyadministrator(headers()), r -> baseViews.getmyadministratorSuccess(r.getData()), baseViews::getmyadministratorError);
    }

    public void addadministrator(String phone) {
        // Code 200 with false: the phone is nobody's, as RoleListFragmentPresenter reads it.
        result(RetrofitUtils.get().addadministrator(headers(), phone), r -> {
            // data is a Boolean unboxed here. Only true counts as added; false goes to the error
            // callback with a fixed message.
            if (r.getData()) {
                baseViews.addadministratorSuccess();
            } else {
                baseViews.addadministratorError("无此用户");
            }
        }, baseViews::addadministratorError);
    }

    public void viewmyusers() {
        // Unwraps data, a list of UserInfo, like getmyadministrator.
        result(RetrofitUtils.get().viewmyusers(headers()), r -> baseViews.viewmyusersSuccess(r.getData()), baseViews::viewmyusersError);
    }

    public void deladministrator(String userIds) {
        result(RetrofitUtils.get().deladministrator(headers(), userIds), r -> baseViews.deladministratorSuccess(), baseViews::deladministratorError);
    }

    /**
     * The private chat with chatUserId.
     */
    public void getchatmsglist(String chatUserId) {
        // Unwraps data to a PrivateChatBean.
        result(RetrofitUtils.get().getchatmsglist(headers(), chatUserId), r -> baseViews.getchatmsglistSuccess(r.getData()), baseViews::getchatmsglistError);
    }

    public void sendmsg(String toUserId, String msg) {
        result(RetrofitUtils.get().sendmsg(headers(), toUserId, msg), r -> baseViews.sendmsgSuccess(), baseViews::sendmsgError);
    }
}

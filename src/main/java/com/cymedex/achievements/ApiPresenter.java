package com.cymedex.achievements;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cymedex.achievements.team.bean.UpDataAvatarBean;
import com.cymedex.achievements.team.bean.UpDateInfoBean;
import com.cymedex.achievements.utils.ExceptionHandle;
import com.cymedex.achievements.utils.RetrofitUtils;
import com.cymedex.achievements.utils.SharedPreferencesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The calls of the screens that have no presenter of their own. Each sends the stored tenant code
 * and token, runs on the io scheduler and reports to the attached screen on the main thread: code
 * 200 to xxxSuccess, any other code and any failure to xxxError with the message.
 */
public class ApiPresenter {
    public BaseActivity baseViews;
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
        Map<String, String> params = new HashMap<>();
        params.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        params.put("Authorization", SharedPreferencesUtils.getString(context, "access_token"));
        return params;
    }

    @SuppressLint("CheckResult")
    public void tenantInfo(String phone) {
        RetrofitUtils.get().tenantInfo("api/user/v1/tenant/tenantInfo/" + phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (baseResult.getCode() == 200) {
                baseViews.tenantInfoSuccess(baseResult);
            } else {
                baseViews.tenantInfoError(baseResult.getMsg());
            }
        }, throwable -> baseViews.tenantInfoError(ExceptionHandle.handleException(throwable)));
    }

    @SuppressLint("CheckResult")
    public void sendSms(String phone) {
        RetrofitUtils.get().sendSms("api/auth/v1/sms/sendSms/" + phone, SharedPreferencesUtils.getString(context, "Tenant-Code")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (baseResult.getCode() == 200) {
                baseViews.sendSmsSuccess(baseResult);
            } else {
                baseViews.sendSmsError(baseResult.getMsg());
            }
        }, throwable -> baseViews.sendSmsError(ExceptionHandle.handleException(throwable)));
    }

    /**
     * Trades the phone and its SMS code for a token. The answer is the token itself, not a
     * BaseResult; a wrong code comes back as an HTTP error.
     */
    @SuppressLint("CheckResult")
    public void mobiletoken(String phone, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("Tenant-Code", SharedPreferencesUtils.getString(context, "Tenant-Code"));
        RetrofitUtils.get().mobiletoken(phone, code, "mobile", "server", params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(getToken -> baseViews.mobiletokenSuccess(getToken),
                        throwable -> baseViews.mobiletokenError(ExceptionHandle.handleException(throwable)));
    }

    @SuppressLint("CheckResult")
    public void getuserbasicinfo() {
        RetrofitUtils.get().getuserbasicinfo(headers()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (baseResult.getCode() == 200) {
                baseViews.getuserbasicinfoSuccess(baseResult);
            } else {
                baseViews.getuserbasicinfoError(baseResult.getMsg());
            }
        }, throwable -> baseViews.getuserbasicinfoError(ExceptionHandle.handleException(throwable)));
    }

    @SuppressLint("CheckResult")
    public void replacePushInfo(String umengToken) {
        RetrofitUtils.get().replacePushInfo(headers(), umengToken, "android").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (baseResult.getCode() == 200) {
                baseViews.replacePushInfoSuccess(baseResult);
            } else {
                baseViews.replacePushInfoError(baseResult.getMsg());
            }
        }, throwable -> baseViews.replacePushInfoError(ExceptionHandle.handleException(throwable)));
    }

    @SuppressLint("CheckResult")
    public void updateInfo(UpDateInfoBean upDateInfoBean) {
        RetrofitUtils.get().updateInfo(headers(), upDateInfoBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (baseResult.getCode() == 200) {
                baseViews.updateInfoSuccess(baseResult);
            } else {
                baseViews.updateInfoError(baseResult.getMsg());
            }
        }, throwable -> baseViews.updateInfoError(ExceptionHandle.handleException(throwable)));
    }

    @SuppressLint("CheckResult")
    public void updateAvatar(UpDataAvatarBean avatarBean) {
        RetrofitUtils.get().updateAvatar(headers(), avatarBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (baseResult.getCode() == 200) {
                baseViews.updateAvatarSuccess(baseResult);
            } else {
                baseViews.updateAvatarError(baseResult.getMsg());
            }
        }, throwable -> baseViews.updateAvatarError(ExceptionHandle.handleException(throwable)));
    }

    /**
     * A token for one image upload, in the bucket the event screens use too.
     */
    @SuppressLint("CheckResult")
    public void getuploadtoken() {
        RetrofitUtils.get().getuploadtoken(headers(), "jiyin").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (baseResult.getCode() == 200) {
                baseViews.getuploadtokenSuccess(baseResult);
            } else {
                baseViews.getuploadtokenError(baseResult.getMsg());
            }
        }, throwable -> baseViews.getuploadtokenError(ExceptionHandle.handleException(throwable)));
    }

    /**
     * The same, for the image at index in a list of images.
     */
    @SuppressLint("CheckResult")
    public void getuploadtoken(int index) {
        RetrofitUtils.get().getuploadtoken(headers(), "jiyin").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (baseResult.getCode() == 200) {
                baseViews.getuploadtokenSuccess(baseResult, index);
            } else {
                baseViews.getuploadtokenError(baseResult.getMsg());
            }
        }, throwable -> baseViews.getuploadtokenError(ExceptionHandle.handleException(throwable)));
    }

    @SuppressLint("CheckResult")
    public void createorganization(String name) {
        RetrofitUtils.get().createorganization(headers(), name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (baseResult.getCode() == 200) {
                baseViews.createorganizationSuccess(baseResult);
            } else {
                baseViews.createorganizationError(baseResult.getMsg());
            }
        }, throwable -> baseViews.createorganizationError(ExceptionHandle.handleException(throwable)));
    }

    @SuppressLint("CheckResult")
    public void createdepartment(String name) {
        RetrofitUtils.get().createdepartment(headers(), name).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResult -> {
            if (baseResult.getCode() == 200) {
                baseViews.createdepartmentSuccess();
            } else {
                baseViews.createdepartmentError(baseResult.getMsg());
            }
        }, throwable -> baseViews.createdepartmentError(ExceptionHandle.handleException(throwable)));
    }
}

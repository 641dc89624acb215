/*
 * Turns a network failure into a user-facing message. HTTP errors are read as a JSON status and
 * message, connection failures get a fixed network text, and everything else gets the exception
 * message plus a server-error suffix.
 */
package com.cymedex.achievements.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.cymedex.achievements.login.bean.GetToken;

import okhttp3.ResponseBody;

import java.net.ConnectException;

import retrofit2.HttpException;

public class ExceptionHandle {
    public static String handleException(Throwable error) {
        String errorMsg = error.getMessage();
        try {
            if (error instanceof HttpException) {
                HttpException httpException = (HttpException) error;
                ResponseBody responseBody = httpException.response().errorBody();
                if (responseBody != null) {
                    // The body can only be read once
                    String bodyText = responseBody.string();
                    Gson gson = new Gson();
                    GetToken response = gson.fromJson(bodyText, GetToken.class);
                    // If both fields are empty, the raw body is shown. A status containing 500,
                    // for example status 500 with msg x, yields 500x plus the server-error suffix.
                    if (TextUtils.isEmpty(response.getStatus()) && TextUtils.isEmpty(response.getMsg())) {
                        return bodyText;
                    } else {
                        if (response.getStatus().contains("500")) {
                            return response.getStatus() + response.getMsg() + " 服务器异常";
                        }
                        return response.getStatus() + response.getMsg();
                    }
                }else {
                    return error.getMessage() + " 服务器异常";
                }
            } else if (error instanceof ConnectException) {
                return "网络异常";
            } else {
                return error.getMessage()+" 服务器异常";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached when parsing fails, for instance on a non-JSON body or a null status with a
            // message; in that case a 401 asks the user to log in again.
            if (error.getMessage().contains("HTTP 401 Unauthorized")) {
                return "请重新登录";
            }
            return errorMsg + " 服务器异常";
        }
    }
}

package com.cymedex.achievements.login.bean;

/**
 * The token answer of api/auth/mobile/token. An error body of the same route carries status and
 * msg instead, which ExceptionHandle reads.
 */
public class GetToken {
    public String access_token;
    public String token_type;
    public String refresh_token;
    public long expires_in;
    public String scope;
    public String status;
    public String msg;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}

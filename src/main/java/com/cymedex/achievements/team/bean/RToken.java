/*
 * Holds the fields of an OAuth 2.0 style token response plus loginType, jti and tenantCode. The
 * snake_case field names match the standard response keys, so a mapper that binds JSON by field
 * name fills them directly, and renaming a field would leave it unset.
 */
package com.cymedex.achievements.team.bean;

public class RToken {

    public String access_token;
    public String token_type;
    public String refresh_token;
    /**
     * expires_in is a duration (seconds in OAuth 2.0 responses), not an absolute time, so working
     * out when the token lapses needs a clock reading taken when it was received.
     */
    public int expires_in;
    public String scope;
    public String loginType;
    public String jti;
    public String tenantCode;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getScope() {
        return scope;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getJti() {
        return jti;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setJti(String jti) {
        this.jti = jti;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}

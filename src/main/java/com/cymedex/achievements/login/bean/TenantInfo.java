package com.cymedex.achievements.login.bean;

/**
 * The tenant a phone number belongs to. Its code goes into the Tenant-Code header of every call.
 */
public class TenantInfo {
    public String tenantCode;

    public String getTenantCode() {
        return tenantCode;
    }
}

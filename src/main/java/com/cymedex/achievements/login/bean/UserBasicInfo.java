package com.cymedex.achievements.login.bean;

/**
 * The signed-in user's profile, stored field by field in SharedPreferences after login.
 * userRoleStatus 0 is a plain new user, 1 to 3 belong to an organisation.
 */
public class UserBasicInfo {
    public String userId;
    public String avatarId;
    public String userName;
    public String jobTitle;
    public String organizationName;
    public String departmentName;
    public String organizationId;
    public String departmentId;
    public String userDesc;
    public int userRoleStatus;

    public String getUserId() {
        return userId;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public String getUserName() {
        return userName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public int getUserRoleStatus() {
        return userRoleStatus;
    }
}

package com.cymedex.achievements.rolelist;

import com.cymedex.achievements.login.bean.UserInfo;

import java.util.List;

/**
 * One group of people (colleagues, mentors or students) with its name, its type and whether its
 * rows are shown.
 */
public class RoleListBean {
    public String name;
    public int type;
    public boolean show = true;
    public List<UserInfo> userInfos;

    public RoleListBean(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }
}

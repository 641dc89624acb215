package com.cymedex.achievements.login.bean;

import java.io.Serializable;

/**
 * Another user as the server lists them: colleagues, mentors, students, chat partners, the
 * assignee of an event. check marks a row picked in a list.
 */
public class UserInfo implements Serializable {
    public String id;
    public String name;
    public String avatarId;
    public String phone;
    public boolean unReadFlag;
    public boolean check;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isUnReadFlag() {
        return unReadFlag;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

/*
 * Carries the profile fields, which are serialized by their field names. Every field but id has a
 * getter and a setter; id only has a setter, so the caller fills in the user's id before sending.
 */
package com.cymedex.achievements.team.bean;

/**
 * The profile fields sent by updateInfo.
 */
public class UpDateInfoBean {
    /**
     * Holds the user whose profile is changed.
     */
    public String id;
    public String name;
    public String jobTitle;
    public String userDesc;
    public String avatarId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public void setId(String id) {
        this.id = id;
    }
}

package com.cymedex.achievements.team.bean;

/**
 * A request from another user to connect: type 2 asks to be a colleague, the others a mentor or
 * student relation.
 */
public class MakeConnectionBean {
    public String id;
    public int type;
    public String avatar;
    public String name;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }
}

/*
 * Carries a user id and an avatar id, plus an identifier value that starts as the literal
 * "identifier".
 */
package com.cymedex.achievements.team.bean;

public class UpDataAvatarBean {
    public String id;
    public String avatarId;//头像id
    /**
     * The no-argument and two-argument constructors keep this default; only the three-argument
     * constructor or setIdentifier replaces it, and passing null there stores null.
     */
    public String identifier="identifier";

    public String getAvatarId() {
        return avatarId;
    }

    public String getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public UpDataAvatarBean(String id, String avatarId) {
        this.id = id;
        this.avatarId = avatarId;
    }
    public UpDataAvatarBean( ) {

    }
    /**
     * Unlike the other two constructors, this one overwrites the default identifier with the given
     * value.
     */
    public UpDataAvatarBean(String id, String avatarId, String identifier) {
        this.id = id;
        this.avatarId = avatarId;
        this.identifier = identifier;
    }
}

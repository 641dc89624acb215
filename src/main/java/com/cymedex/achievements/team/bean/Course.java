/*
 * Wraps a single id; setId returns this, so calls can be chained.
 */
package com.cymedex.achievements.team.bean;

public class Course {
    public String id;

    public String getId() {
        return id;
    }

    public Course setId(String id) {
        this.id = id;
        return this;
    }

}

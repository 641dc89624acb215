package com.cymedex.achievements.team.bean;

/**
 * Data sent from the event board to its pages over EventBus, with the user it is about so that a
 * page shows only its own user's data.
 */
public class StatisticsBean<T> {
    public String userId;
    public T data;

    public StatisticsBean(String userId, T data) {
        this.userId = userId;
        this.data = data;
    }

    public String getUserId() {
        return userId;
    }

    public T getData() {
        return data;
    }
}

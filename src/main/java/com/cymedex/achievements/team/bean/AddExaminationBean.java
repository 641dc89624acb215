/*
 * Holds the data for one examination as public fields with matching getters and setters, and
 * computes nothing itself. The course it belongs to is held as a nested Course object that carries
 * only an id, so callers set and read the course id through that object rather than on this bean.
 */
package com.cymedex.achievements.team.bean;

public class AddExaminationBean {

    /**
     * Stored by reference: getCourse returns the same Course instance, so calling setId on the
     * returned object also changes this bean's course. Null until set.
     */
    public Course course;
    public String avatarId;
    public int type;
    public String examinationName;
    /**
     * Nothing ties startTime, endTime and length together, and the setters store any value. An end
     * before the start, or a length that disagrees with the two times, is accepted as given.
     */
    public long startTime;
    public long endTime;
    public int length;
    public int status;
    public String remark;
    /**
     * totalScore and passScore are independent ints that both start at 0. Nothing here keeps
     * passScore at or below totalScore.
     */
    public int totalScore;
    public int passScore;
    public  String attention;//注意事项
    public  String id;

    public String getAttention() {
        return attention;
    }

    public String getId() {
        return id;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExaminationName() {
        return examinationName;
    }

    public void setExaminationName(String examinationName) {
        this.examinationName = examinationName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getPassScore() {
        return passScore;
    }

    public void setPassScore(int passScore) {
        this.passScore = passScore;
    }
}

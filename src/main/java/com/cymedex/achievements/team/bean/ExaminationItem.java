/*
 * Describes one examination with its identity and metadata, scoring values (score, passScore,
 * totalScore), timing (startTime, endTime, length), an attend count and a collect flag. Course
 * holds course data such as name, description, college, major and teacher, next to the separate
 * courseId string. ExtraMap carries a result: score, submit status, defeated percentage, a userId
 * and an examRecordId that points to an ExamRecord. Both nested types are non-static inner
 * classes, so each instance is tied to an enclosing ExaminationItem. The fields are public and
 * declared throughout the class, and their accessors only read or write them.
 */
package com.cymedex.achievements.team.bean;

import java.io.Serializable;

/**
 * Serializable, as are both inner classes, so an item together with its course and extraMap can be
 * written as one object graph.
 */
public class ExaminationItem implements Serializable {
    public String examinationId;
    /**
     * size is stored as given; nothing here ties it to a number of subjects or to any list.
     */
    public int size;
    public String attention;
    public boolean collect;

    /**
     * Non-static inner class: creating one needs an enclosing instance (item.new Course()), and
     * each Course keeps a hidden reference to that ExaminationItem, so serializing a Course also
     * writes out its enclosing item.
     */
    public class Course implements Serializable{

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
           public String creator;
           public long createDate;
           public String modifier;
           public long modifyDate;
           public int delFlag;
           public String applicationCode;
           public String tenantCode;
           public String college;
           public String courseName;
           public String courseDescription;
           /**
            * Course has its own id, separate from the outer courseId; nothing here keeps the two
            * in step.
            */
           public String id;
           public String major;
           public String teacher;
           public boolean newRecord;
           public String idString;
           public String ids;
            public String getCreator() {
                return creator;
            }

            public void setCreator(String creator) {
                this.creator = creator;
            }

            public long getCreateDate() {
                return createDate;
            }

            public void setCreateDate(long createDate) {
                this.createDate = createDate;
            }

            public String getModifier() {
                return modifier;
            }

            public void setModifier(String modifier) {
                this.modifier = modifier;
            }

            public long getModifyDate() {
                return modifyDate;
            }

            public void setModifyDate(long modifyDate) {
                this.modifyDate = modifyDate;
            }

            public int getDelFlag() {
                return delFlag;
            }

            public void setDelFlag(int delFlag) {
                this.delFlag = delFlag;
            }

            public String getApplicationCode() {
                return applicationCode;
            }

            public void setApplicationCode(String applicationCode) {
                this.applicationCode = applicationCode;
            }

            public String getTenantCode() {
                return tenantCode;
            }

            public void setTenantCode(String tenantCode) {
                this.tenantCode = tenantCode;
            }

            public String getCollege() {
                return college;
            }

            public void setCollege(String college) {
                this.college = college;
            }



            public String getCourseDescription() {
                return courseDescription;
            }

            public void setCourseDescription(String courseDescription) {
                this.courseDescription = courseDescription;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getMajor() {
                return major;
            }

            public void setMajor(String major) {
                this.major = major;
            }

            public String getTeacher() {
                return teacher;
            }

            public void setTeacher(String teacher) {
                this.teacher = teacher;
            }

            public boolean isNewRecord() {
                return newRecord;
            }

            public void setNewRecord(boolean newRecord) {
                this.newRecord = newRecord;
            }

            public String getIdString() {
                return idString;
            }

            public void setIdString(String idString) {
                this.idString = idString;
            }

            public String getIds() {
                return ids;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }
    }

    /**
     * Null until setCourse is called, so any read through it, such as course.courseName, needs a
     * null check.
     */
    public Course course;



    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    /**
     * attendCount starts at 0 and is only set, never computed, in this class.
     */
    public int getAttendCount() {
        return attendCount;
    }

    public void setAttendCount(int attendCount) {
        this.attendCount = attendCount;
    }

    public String avatarId ;

    public int attendCount;

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    /**
     * Also a non-static inner class, so creating one needs an enclosing ExaminationItem, and it
     * carries a reference to that item.
     */
    public class ExtraMap implements Serializable{
        /**
         * This score is an int, while ExamRecord keeps its score as a String, so copying between
         * them needs conversion.
         */
        public int score;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int submitStatus;

        /**
         * Kept as a String and never parsed here, so callers decide how to show or compare it.
         */
        public String defeatedPercentage;

        /**
         * This userId is independent of any userId on ExamRecord; nothing here matches them.
         */
        public String userId;
        public String getDefeatedPercentage() {
            return defeatedPercentage;
        }

        public void setDefeatedPercentage(String defeatedPercentage) {
            this.defeatedPercentage = defeatedPercentage;
        }

        /**
         * Links this result to an ExamRecord by id; nothing here loads or checks that record.
         */
        public String examRecordId;

        public int getSubmitStatus() {
            return submitStatus;
        }

        public void setSubmitStatus(int submitStatus) {
            this.submitStatus = submitStatus;
        }

        public String getExamRecordId() {
            return examRecordId;
        }

        public void setExamRecordId(String examRecordId) {
            this.examRecordId = examRecordId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
    /**
     * Null until setExtraMap is called, so a caller reading score or submitStatus through it needs
     * a null check.
     */
    public ExtraMap extraMap;

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public ExtraMap getExtraMap() {
        return extraMap;
    }

    public void setExtraMap(ExtraMap extraMap) {
        this.extraMap = extraMap;
    }

    public String getApplicationCode() {
        return applicationCode;
    }

    public String getCourseId() {
        return courseId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getCreator() {
        return creator;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExaminationId() {
        return examinationId;
    }

    public String getExaminationName() {
        return examinationName;
    }

    public String getId() {
        return id;
    }

    public String getIdString() {
        return idString;
    }

    public String getIds() {
        return ids;
    }

    public int getLength() {
        return length;
    }

    public String getModifier() {
        return modifier;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public int getPassScore() {
        return passScore;
    }

    public String getRemark() {
        return remark;
    }

    public int getScore() {
        return score;
    }

    public int getSize() {
        return size;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getType() {
        return type;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExaminationId(String examinationId) {
        this.examinationId = examinationId;
    }

    public void setExaminationName(String examinationName) {
        this.examinationName = examinationName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdString(String idString) {
        this.idString = idString;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public void setPassScore(int passScore) {
        this.passScore = passScore;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The outer fields are declared here, after the accessors that use them, which Java allows;
     * all start at their defaults (null, 0, false).
     */
    public String creator;
    public long createDate;
    public String modifier;
    public long modifyDate;
    public int delFlag;
    public String applicationCode;
    public String tenantCode;
    public String remark;
    public long endTime;
    public String examinationName;
    /**
     * score, passScore and totalScore are independent ints; no method compares score with
     * passScore or checks it against totalScore.
     */
    public int score;
    /**
     * length is stored as given; no method derives it from startTime and endTime.
     */
    public int length;
    /**
     * type is an int here, while ExamRecord stores its type as a String.
     */
    public int type;
    public long startTime;
    public int status;
    /**
     * courseId is separate from the course object; setCourse does not update it.
     */
    public String courseId;
    public String id;
    /**
     * This submitStatus is separate from ExtraMap.submitStatus; setting one leaves the other
     * unchanged.
     */
    public int submitStatus;
    public int passScore;
    public int totalScore;
    public String ids;
    public String idString;
    /**
     * Defaults to false; Course has its own newRecord flag that is set independently.
     */
    public boolean newRecord;
}

/*
 * Holds one department record together with a list of per-user entries. The outer class carries
 * stored audit, naming, parent and ordering fields plus a show flag that starts true. The inner
 * PerformanceUserInfoDtoList holds per-user values such as role, title, score and income. Both
 * classes implement Serializable, and because the inner class is not static, every entry keeps a
 * hidden reference to the DepartmentBean it was created through. Nothing is computed, so members,
 * totals and hierarchy are only as consistent as the values stored.
 */
package com.cymedex.achievements.team.bean;

import java.io.Serializable;
import java.util.List;

public class DepartmentBean implements Serializable {

    public String id;
    public String tenantCode;
    public String applicationCode;
    public String creator;
    public long createDate;
    public String modifier;
    public long modifyDate;
    public int delFlag;
    public String ids;
    public String idString;
    public String deptName;

    public String deptDesc;
    /**
     * parentId is a plain string. No code here resolves it, checks it against id, or stops a
     * department from naming itself as its parent.
     */
    public String parentId;

    /**
     * sort is a String, so ordering departments by it compares text unless callers parse it first.
     * For example, "10" sorts before "9".
     */
    public String sort;

    public String deptLeader;

    public String advanceAdminBId;
    public boolean newRecord;

    /**
     * Starts true, so a new department is shown until setShow(false) is called. It is the only
     * boolean here that does not default to false.
     */
    public boolean show=true;


    /**
     * Each element is an inner-class object tied to some DepartmentBean, which need not be this
     * one. The list is returned by reference and is null until set.
     */
    public List<PerformanceUserInfoDtoList> performanceUserInfoDtoList;


    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getAdvanceAdminBId() {
        return advanceAdminBId;
    }

    public String getApplicationCode() {
        return applicationCode;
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

    public String getDeptDesc() {
        return deptDesc;
    }

    public String getDeptLeader() {
        return deptLeader;
    }

    public String getDeptName() {
        return deptName;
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

    public String getModifier() {
        return modifier;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public String getParentId() {
        return parentId;
    }

    public String getSort() {
        return sort;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void setAdvanceAdminBId(String advanceAdminBId) {
        this.advanceAdminBId = advanceAdminBId;
    }

    public void setApplicationCode(String applicationCode) {
        this.applicationCode = applicationCode;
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

    public void setDeptDesc(String deptDesc) {
        this.deptDesc = deptDesc;
    }

    public void setDeptLeader(String deptLeader) {
        this.deptLeader = deptLeader;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public List<PerformanceUserInfoDtoList> getPerformanceUserInfoDtoList() {
        return performanceUserInfoDtoList;
    }

    public void setPerformanceUserInfoDtoList(List<PerformanceUserInfoDtoList> performanceUserInfoDtoList) {
        this.performanceUserInfoDtoList = performanceUserInfoDtoList;
    }

    /**
     * As a non-static inner class, it can only be created with an enclosing DepartmentBean, as in
     * dept.new PerformanceUserInfoDtoList(). Java serialization of an entry also writes that
     * enclosing department, which in turn writes its own list.
     */
    public class PerformanceUserInfoDtoList implements Serializable {

        public String userId;
        public String userName;
        public String avatarId;
        public String userRoleType;//权限
        public String jobTitle;//职位
        public String organizationId;//团队ID
        /**
         * An int that defaults to 0; nothing here restricts it to particular values.
         */
        public int flag;//伸缩
        /**
         * performance is kept as a String while totalSalary is an int. Any arithmetic on the score
         * needs parsing first, and a non-numeric value fails at that point, not here.
         */
        public String performance;//绩分
        /**
         * As an int, this cannot hold a fractional part. AsBean keeps its totalSalary as a double,
         * so copying from there needs a cast that truncates; for example, 12.7 becomes 12.
         */
        public int totalSalary;//总收入
        public String departmentId;
        public String departmentName;
        public String organizationName;//单位名称
        /**
         * This delFlag is separate from the department's own delFlag; setting one does not change
         * the other.
         */
        public int delFlag;
        /**
         * A raw List, so its element type is unchecked. For Java serialization of an entry to
         * succeed, every element must itself be serializable.
         */
        public List eventList;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatarId() {
            return avatarId;
        }

        public String getUserRoleType() {
            return userRoleType;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        public String getOrganizationId() {
            return organizationId;
        }

        public int getFlag() {
            return flag;
        }

        public String getPerformance() {
            return performance;
        }

        public int getTotalSalary() {
            return totalSalary;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public int getDelFlag() {
            return delFlag;
        }

        public List getEventList() {
            return eventList;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setAvatarId(String avatarId) {
            this.avatarId = avatarId;
        }

        public void setUserRoleType(String userRoleType) {
            this.userRoleType = userRoleType;
        }

        public void setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public void setTotalSalary(int totalSalary) {
            this.totalSalary = totalSalary;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public void setOrganizationName(String organizationName) {
            this.organizationName = organizationName;
        }

        public void setDelFlag(int delFlag) {
            this.delFlag = delFlag;
        }

        public void setEventList(List eventList) {
            this.eventList = eventList;
        }
    }
}

/*
 * Holds a ranking result: the caller's position, the caller's own user record and the ranked list
 * of users, all as public fields with plain getters and setters. currentUser and every entry of
 * rankList share the inner type CurrentUser. No method computes or checks anything; currentRank is
 * stored as given and is not derived from rankList.
 */
package com.cymedex.achievements.team.bean;

import java.util.List;

public class RankBean {

    /**
     * A plain int, so 0 is both a rank of 0 as sent and the value of a field that was never set;
     * nothing here tells the two apart.
     */
    public int currentRank;
    /**
     * Null until set or filled from data.
     */
    public CurrentUser currentUser;
    /**
     * The list keeps whatever order it was given; nothing here sorts it or checks it against
     * currentRank. The getter hands back the same list, so edits made through it change this bean.
     */
    public List<CurrentUser> rankList;

    public int getCurrentRank() {
        return currentRank;
    }

    public void setCurrentRank(int currentRank) {
        this.currentRank = currentRank;
    }

    public CurrentUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(CurrentUser currentUser) {
        this.currentUser = currentUser;
    }

    public List<CurrentUser> getRankList() {
        return rankList;
    }

    public void setRankList(List<CurrentUser> rankList) {
        this.rankList = rankList;
    }

   /**
    * Declared without static, so it is an inner class: building one with new needs an enclosing
    * RankBean, written rankBean.new CurrentUser(), and each instance holds a hidden reference to
    * that RankBean.
    */
   public class CurrentUser{

        /**
         * Every field is a String, ids, dates and status included, so callers parse numeric or
         * time values themselves and compare these fields as text.
         */
        public String id;
        public String name;
        /**
         * roleList is one String, not a list; any splitting into roles is left to whoever reads
         * it.
         */
        public String roleList;
        public String familyRole;
        public String identifier;
        public String phone;
        public String email;
        public String wechat;
        public String sex;
        public String userDesc;
        public String born;
        public String avatarId;
        public String idString;
        public String ids;
        public String newRecord;
        /**
         * lockTime, loginTime, createDate and modifyDate are text, unlike the long dates in
         * Options; their format is whatever the source supplies.
         */
        public String lockTime;
        public String identityType;
        public String parentUid;
        public String credential;
        public String deptId;
        public String deptName;
        public String status;
        public String provinceId;
        public String cityId;
        public String countyId;
        public String streetId;
        public String loginTime;
        public String creator;
        public String createDate;
        public String modifier;
        public String modifyDate;
        /**
         * tenantCode is also a String field on Options, SubjectDto and RToken.
         */
        public String tenantCode;
        public String tenantName;
        public String applicationCode;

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

        public String getRoleList() {
            return roleList;
        }

        public void setRoleList(String roleList) {
            this.roleList = roleList;
        }

        public String getFamilyRole() {
            return familyRole;
        }

        public void setFamilyRole(String familyRole) {
            this.familyRole = familyRole;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getUserDesc() {
            return userDesc;
        }

        public void setUserDesc(String userDesc) {
            this.userDesc = userDesc;
        }

        public String getBorn() {
            return born;
        }

        public void setBorn(String born) {
            this.born = born;
        }

        public String getAvatarId() {
            return avatarId;
        }

        public void setAvatarId(String avatarId) {
            this.avatarId = avatarId;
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

        public String getNewRecord() {
            return newRecord;
        }

        public void setNewRecord(String newRecord) {
            this.newRecord = newRecord;
        }

        public String getLockTime() {
            return lockTime;
        }

        public void setLockTime(String lockTime) {
            this.lockTime = lockTime;
        }

        public String getIdentityType() {
            return identityType;
        }

        public void setIdentityType(String identityType) {
            this.identityType = identityType;
        }

        public String getParentUid() {
            return parentUid;
        }

        public void setParentUid(String parentUid) {
            this.parentUid = parentUid;
        }

        public String getCredential() {
            return credential;
        }

        public void setCredential(String credential) {
            this.credential = credential;
        }

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCountyId() {
            return countyId;
        }

        public void setCountyId(String countyId) {
            this.countyId = countyId;
        }

        public String getStreetId() {
            return streetId;
        }

        public void setStreetId(String streetId) {
            this.streetId = streetId;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getModifier() {
            return modifier;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public String getTenantCode() {
            return tenantCode;
        }

        public void setTenantCode(String tenantCode) {
            this.tenantCode = tenantCode;
        }

        public String getTenantName() {
            return tenantName;
        }

        public void setTenantName(String tenantName) {
            this.tenantName = tenantName;
        }

        public String getApplicationCode() {
            return applicationCode;
        }

        public void setApplicationCode(String applicationCode) {
            this.applicationCode = applicationCode;
        }
    }
}

package com.cymedex.achievements.my_exam.bean;

import java.util.List;

/**
 * Plain data holder for a user record. Every field is public and also has a plain getter and
 * setter, so both access paths read and write the same value.
 */
public class UserInfo {
	
	/**
	 * Non-static inner class with no members, so each instance needs an enclosing UserInfo to be
	 * created.
	 */
	public class Permissions {
	}

	   public String id;
	   public String tenantCode;
	   public String tenantName;
	   public String name;
	   public String parentUid;
	   public String deptId;
	   public String deptName;
	   public String phone;
	   public String email;
	   public String wechat;
	   public String applicationCode;
	   public String status;
	   /**
	    * Primitive fields (the ints here, and lockTime and loginTime below) default to 0 when
	    * never set. They cannot be null, so 0 is their only "empty" value.
	    */
	   public int identityType;
	   public String identifier;
	   public long lockTime;
	   public long loginTime;
	   public String avatarUrl;
	   public String avatarId;
	   public int userRoleStatus;
	   public String provinceId;
	   public String cityId;
	   public String countyId;
	   public String streetId;
	   public String sex;
	   public String born;
	   public String remark;
	   /**
	    * The list getters return the stored list itself, and the list setters keep the caller's
	    * reference. Changes through either side are shared.
	    */
	   public List<Permissions> permissions;
	   public List<String> roles;
	public String getApplicationCode() {
		return applicationCode;
	}
	public String getAvatarId() {
		return avatarId;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public String getBorn() {
		return born;
	}
	public String getCityId() {
		return cityId;
	}
	public String getCountyId() {
		return countyId;
	}
	public String getDeptId() {
		return deptId;
	}
	public String getDeptName() {
		return deptName;
	}
	public String getEmail() {
		return email;
	}
	public String getId() {
		return id;
	}
	public String getIdentifier() {
		return identifier;
	}
	public int getIdentityType() {
		return identityType;
	}
	public long getLockTime() {
		return lockTime;
	}
	public long getLoginTime() {
		return loginTime;
	}
	public String getName() {
		return name;
	}
	public String getParentUid() {
		return parentUid;
	}
	/**
	 * Returns the field as is, so the result is null until setPermissions is called.
	 */
	public List<Permissions> getPermissions() {
		return permissions;
	}
	public String getPhone() {
		return phone;
	}
	public String getProvinceId() {
		return provinceId;
	}
	public String getRemark() {
		return remark;
	}
	public List<String> getRoles() {
		return roles;
	}
	public String getSex() {
		return sex;
	}
	public String getStatus() {
		return status;
	}
	public String getStreetId() {
		return streetId;
	}
	public String getTenantCode() {
		return tenantCode;
	}
	public String getTenantName() {
		return tenantName;
	}
	public int getUserRoleStatus() {
		return userRoleStatus;
	}
	public String getWechat() {
		return wechat;
	}
	public void setApplicationCode(String applicationCode) {
		this.applicationCode = applicationCode;
	}
	public void setAvatarId(String avatarId) {
		this.avatarId = avatarId;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public void setBorn(String born) {
		this.born = born;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public void setCountyId(String countyId) {
		this.countyId = countyId;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	public void setIdentityType(int identityType) {
		this.identityType = identityType;
	}
	public void setLockTime(long lockTime) {
		this.lockTime = lockTime;
	}
	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setParentUid(String parentUid) {
		this.parentUid = parentUid;
	}
	public void setPermissions(List<Permissions> permissions) {
		this.permissions = permissions;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setRoles(List<String> roles) {
		this.roles = roles;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStreetId(String streetId) {
		this.streetId = streetId;
	}
	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}
	public void setUserRoleStatus(int userRoleStatus) {
		this.userRoleStatus = userRoleStatus;
	}
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	   
}

/*
 * Holds one page of a paged course query: page position and size, total count, page count,
 * navigation numbers and flags, and the courses on the page. Every value is stored as given and
 * none is derived from another. The page count, the has-next and has-previous flags and the row
 * range therefore agree with total and pageNum only if the code that fills the bean sets them so.
 * Each course is a CourseList, an inner class that carries a select flag alongside its stored
 * record fields.
 */
package com.cymedex.achievements.team.bean;

import java.util.List;

public class CourseListBean {

    /**
     * size is its own field and is not read from list, so it can differ from list.size(). On a
     * short last page, the two match only if they are set that way.
     */
    public int pageNum;
    public int pageSize;
    public int size;
    public int uiIndex;
    /**
     * startRow and endRow are plain ints. Nothing here checks that startRow is not after endRow,
     * or that either lies within total.
     */
    public int startRow;
    public int endRow;
    /**
     * pages is stored rather than computed from total and pageSize. For example, total 25 with
     * pageSize 10 yields pages 3 only if the filler sets 3.
     */
    public int total;
    public int pages;
    public List<CourseList> list;
    public int prePage;
    public int nextPage;
    /**
     * By JavaBeans naming, isFirstPage() with setFirstPage forms a property called firstPage,
     * while the public field is named isFirstPage; the same holds for isLastPage. Code that
     * matches by field name and code that matches by property name therefore look for different
     * keys.
     */
    public boolean isFirstPage;
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    /**
     * Like the other paging numbers, these three are stored and never derived from pageNum or
     * pages here.
     */
    public int navigatePages;
    public int navigateFirstPage;
    public int navigateLastPage;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getUiIndex() {
        return uiIndex;
    }

    public void setUiIndex(int uiIndex) {
        this.uiIndex = uiIndex;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * Returns the stored list itself, not a copy; null until setList is called.
     */
    public List<CourseList> getList() {
        return list;
    }

    public void setList(List<CourseList> list) {
        this.list = list;
    }

    public int getPrePage() {
        return prePage;
    }

    public void setPrePage(int prePage) {
        this.prePage = prePage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    /**
     * The parameter is named firstPage rather than isFirstPage, so the field can be assigned
     * without a this. prefix.
     */
    public void setFirstPage(boolean firstPage) {
        isFirstPage = firstPage;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public int getNavigatePages() {
        return navigatePages;
    }

    public void setNavigatePages(int navigatePages) {
        this.navigatePages = navigatePages;
    }

    public int getNavigateFirstPage() {
        return navigateFirstPage;
    }

    public void setNavigateFirstPage(int navigateFirstPage) {
        this.navigateFirstPage = navigateFirstPage;
    }

    public int getNavigateLastPage() {
        return navigateLastPage;
    }

    public void setNavigateLastPage(int navigateLastPage) {
        this.navigateLastPage = navigateLastPage;
    }



    /**
     * Not static, so each CourseList holds a reference to an enclosing CourseListBean. Its
     * implicit constructor takes that outer instance, so an instance can only be created through
     * one, as in outer.new CourseList().
     */
    public class CourseList {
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
        public String courseName;
        public String college;
        public String major;
        public String courseDescription;
        public String avatarId;
        public boolean nowRecord;
        /**
         * select starts false for every course and is separate from the stored record fields.
         * setSelect changes only this object and clears no other course in the list, so any
         * one-at-a-time rule has to be kept by the caller.
         */
        public boolean select;

        public  String teacher;


        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTenantCode() {
            return tenantCode;
        }

        public void setTenantCode(String tenantCode) {
            this.tenantCode = tenantCode;
        }

        public String getApplicationCode() {
            return applicationCode;
        }

        public void setApplicationCode(String applicationCode) {
            this.applicationCode = applicationCode;
        }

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

        public String getIds() {
            return ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public String getIdString() {
            return idString;
        }

        public void setIdString(String idString) {
            this.idString = idString;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getCollege() {
            return college;
        }

        public void setCollege(String college) {
            this.college = college;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getCourseDescription() {
            return courseDescription;
        }

        public void setCourseDescription(String courseDescription) {
            this.courseDescription = courseDescription;
        }

        public String getAvatarId() {
            return avatarId;
        }

        public void setAvatarId(String avatarId) {
            this.avatarId = avatarId;
        }

        public boolean isNowRecord() {
            return nowRecord;
        }

        public void setNowRecord(boolean nowRecord) {
            this.nowRecord = nowRecord;
        }
    }


}

/*
 * An application row that is read-only except for the school name, which has a setter so it can be
 * filled in after the row exists. Note that the getter is getSchoolName with a capital N, while
 * the field and setter use lowercase.
 */
package com.brirevan.entity;

/**
 * A child's request to join a class; status is a Constant.QQ360JoinApplyStatus value.
 */
public class Tb_Class_apply {

    private Long id;
    private Long classid;
    private Long childid;
    private String childname;
    private String classname;
    private String schoolname;
    /**
     * An Integer, so it can be null; unboxing a null status into an int throws.
     */
    private Integer status;

    public Long getId() {
        return id;
    }

    public Long getClassid() {
        return classid;
    }

    public Long getChildid() {
        return childid;
    }

    public String getChildname() {
        return childname;
    }

    public String getClassname() {
        return classname;
    }

    public String getSchoolName() {
        return schoolname;
    }

    public void setSchoolname(String schoolname) {
        this.schoolname = schoolname;
    }

    public Integer getStatus() {
        return status;
    }
}

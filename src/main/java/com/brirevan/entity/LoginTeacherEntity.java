/*
 * Adds the teacher's phone, school and taught classes to UserEntity. The class list is the only
 * field with a setter; phone, schoolid, schoolname and schooltype have only getters here. Because
 * the whole object is serializable, every entry in the class list must be serializable too, and
 * Tb_Class_Teacher is.
 */
package com.brirevan.entity;

import com.brirevan.common.Constant;

import java.util.List;

/**
 * A logged-in teacher: the login reply's aParam, with the teacher's classes from its rows.
 */
public class LoginTeacherEntity extends UserEntity {

    /**
     * A fixed id lets a stored teacher read back as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String phone;
    private Long schoolid;
    private String schoolname;
    private Integer schooltype;
    /**
     * Null until set; holds one Tb_Class_Teacher per class.
     */
    private List<Tb_Class_Teacher> classteacherList;

    /** A teacher is a teacher even when the reply names no userType. */
    public LoginTeacherEntity() {
        setUserType(Constant.QQ360UserRole.QQ360UserRoleTeacher.value());
    }

    public String getPhone() {
        return phone;
    }

    public Long getSchoolid() {
        return schoolid;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public Integer getSchooltype() {
        return schooltype;
    }

    public List<Tb_Class_Teacher> getClassteacherList() {
        return classteacherList;
    }

    public void setClassteacherList(List<Tb_Class_Teacher> classteacherList) {
        this.classteacherList = classteacherList;
    }
}

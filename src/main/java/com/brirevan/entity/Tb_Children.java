/*
 * A mutable bean. Most fields have both a getter and a setter, while familycode, sex, popular and
 * rank have only setters here. Storing a child writes the whole object graph. That includes each
 * Tb_Class_student and its ParentVo list, which are serializable for this reason.
 */
package com.brirevan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A child: name, birthday, school, the theme picture of its albums and the classes it is in.
 * Serializable because the last login's children are stored in a file.
 */
public class Tb_Children implements Serializable {

    /**
     * The fixed id keeps stored children readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String childname;
    /**
     * A Long rather than a long, so it is null until set.
     */
    private Long birthday;
    private Long familycode;
    private Long schoolid;
    private Integer sex;
    private String themepic;
    private String popular;
    private Integer rank;
    /**
     * Null until set; every element must be serializable for the child to be stored.
     */
    private List<Tb_Class_student> classStudentList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChildname() {
        return childname;
    }

    public void setChildname(String childname) {
        this.childname = childname;
    }

    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setFamilycode(Long familycode) {
        this.familycode = familycode;
    }

    public Long getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(Long schoolid) {
        this.schoolid = schoolid;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getThemepic() {
        return themepic;
    }

    public void setThemepic(String themepic) {
        this.themepic = themepic;
    }

    public void setPopular(String popular) {
        this.popular = popular;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public List<Tb_Class_student> getClassStudentList() {
        return classStudentList;
    }

    public void setClassStudentList(List<Tb_Class_student> classStudentList) {
        this.classStudentList = classStudentList;
    }
}

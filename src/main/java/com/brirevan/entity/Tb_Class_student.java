/*
 * A read-only membership row linking one child to one class, with that child's parents. It is
 * serializable, and so is its ParentVo list, because Tb_Children stores these rows when it is
 * written out.
 */
package com.brirevan.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A child in a class, with the child's parents.
 */
public class Tb_Class_student implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long childid;
    private Long classid;
    private Long schoolid;
    private String schoolname;
    private Integer classtype;
    private String childname;
    /**
     * A primitive int, so a row with no value reads as 0, which means the child is still in the
     * class.
     */
    private int isgraduate;
    /**
     * Initialised to an empty ArrayList, so an instance built with no parents returns an empty
     * list, not null.
     */
    private List<ParentVo> parentist = new ArrayList<ParentVo>();

    public Long getChildid() {
        return childid;
    }

    public Long getClassid() {
        return classid;
    }

    public Long getSchoolid() {
        return schoolid;
    }

    public String getSchoolname() {
        return schoolname;
    }

    public Integer getClasstype() {
        return classtype;
    }

    public String getChildname() {
        return childname;
    }

    /** 0: the child has not left the class yet. */
    public int getIsgraduate() {
        return isgraduate;
    }

    public List<ParentVo> getParentist() {
        return parentist;
    }
}

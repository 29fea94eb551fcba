/*
 * A read-only row for one class and its teacher. It is serializable because LoginTeacherEntity
 * stores a list of them along with the user.
 */
package com.brirevan.entity;

import java.io.Serializable;

/**
 * A class the teacher teaches (the login reply's rows).
 */
public class Tb_Class_Teacher implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With userid and username, this ties one class to one teacher, so a teacher with two classes
     * yields two rows.
     */
    private Long classid;
    private String classname;
    private Integer classtype;
    private Long userid;
    private String username;

    public Long getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public Integer getClasstype() {
        return classtype;
    }

    public Long getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }
}

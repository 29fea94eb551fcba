/*
 * A read-only value with getters only. It is serializable so that it can travel inside
 * Tb_Class_student's parent list.
 */
package com.brirevan.entity;

import java.io.Serializable;

/**
 * A parent of a child; usertype is a Constant.QQ360UserRole value.
 */
public class ParentVo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String username;
    private Integer usertype;

    public Long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public Integer getUsertype() {
        return usertype;
    }
}

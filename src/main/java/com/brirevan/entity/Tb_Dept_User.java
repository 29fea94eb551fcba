/*
 * A read-only pair of a school teacher's user id and display name.
 */
package com.brirevan.entity;

/**
 * A teacher of the school (the teacher contacts).
 */
public class Tb_Dept_User {

    private Long userid;
    private String username;

    public Long getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }
}

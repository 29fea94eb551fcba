/*
 * The base user that is stored between launches, with a fixed serialization id. LoginTeacherEntity
 * extends it, so the base fields must stay compatible with stored subclasses as well.
 */
package com.brirevan.entity;

import java.io.Serializable;

/**
 * The logged-in user, as stored between launches.
 */
public class UserEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A Long, so it is null until setUid is called.
     */
    private Long uid;
    private String username;
    private String account;
    /**
     * A primitive int, so it is 0 until set; LoginTeacherEntity's constructor sets it to the
     * teacher role.
     */
    private int userType;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}

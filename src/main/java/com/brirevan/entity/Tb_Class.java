/*
 * A read-only class row. SchoolClassListActivity receives a list of these and shows only
 * classname.
 */
package com.brirevan.entity;

/**
 * A class of a school.
 */
public class Tb_Class {

    private Long id;
    private String classname;
    private Integer classtype;

    public Long getId() {
        return id;
    }

    public String getClassname() {
        return classname;
    }

    public Integer getClasstype() {
        return classtype;
    }
}

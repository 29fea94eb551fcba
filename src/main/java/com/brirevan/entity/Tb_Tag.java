/*
 * Holds only an id and a tag name; the class has no accessors.
 */
package com.brirevan.entity;

/**
 * An album tag of the tag.do list.
 */
public class Tb_Tag {

    private Long id;
    private String tagname;
}

/*
 * A read-only comment row with getters for author, text and time. equals and hashCode use only id.
 */
package com.brirevan.entity;

/**
 * A comment on an album. Two comments are equal when their ids are, so a reload adds only new ones.
 */
public class Tb_Albums_Comment {

    private Long id;
    private Long userid;
    private String username;
    private String content;
    /**
     * A Long, so it may be null here, unlike the primitive long in Tb_Notice_Comment.
     */
    private Long createtime;

    public Long getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public Long getCreatetime() {
        return createtime;
    }

    @Override
    public boolean equals(Object o) {
        // A null id equals nothing, so rows without an id are never counted as duplicates.
        return o instanceof Tb_Albums_Comment && id != null && id.equals(((Tb_Albums_Comment) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}

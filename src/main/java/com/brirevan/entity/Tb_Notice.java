/*
 * A read-only article row, except comcount, which can change through its setter. The file list
 * starts empty rather than null. equals and hashCode use only id.
 */
package com.brirevan.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知公告 / 课表 / 食谱 / 作业 (one article of the notice lists). Two notices are equal when their
 * ids are, so a reloaded page does not list an article twice.
 */
public class Tb_Notice implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long userid;
    private String username;
    private String content;
    /**
     * A primitive long, so a missing time reads as 0 instead of null.
     */
    private long createtime;
    private int likecount;
    private int comcount;
    /**
     * Starts as an empty list, so an article with no attachments gives size 0 and loops over it
     * simply do nothing.
     */
    private List<Tb_Notice_File> fileList = new ArrayList<Tb_Notice_File>();
    private String viewUrl;

    public Long getId() {
        return id;
    }

    public Long getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public int getLikecount() {
        return likecount;
    }

    public int getComcount() {
        return comcount;
    }

    public void setComcount(int comcount) {
        this.comcount = comcount;
    }

    public List<Tb_Notice_File> getFileList() {
        return fileList;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    @Override
    public boolean equals(Object o) {
        // A null id makes equals false for any argument, so unsaved rows are never removed as
        // duplicates.
        return o instanceof Tb_Notice && id != null && id.equals(((Tb_Notice) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}

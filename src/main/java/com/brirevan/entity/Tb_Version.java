/*
 * A version bean with a getter and setter for every field except newVersion, which has only a
 * getter. Primitive fields read 0 when the reply omits them, so a missing newVersion counts as "no
 * newer version" and a missing size counts as 0 bytes. The id is a Long, so it can be null.
 * inputdate is kept as the raw string it arrives as; the class never parses it.
 */
package com.brirevan.entity;

/**
 * A version row of /v1/common/version.do. newVersion is 1 when the server has a newer version
 * than the one asked about.
 */
public class Tb_Version {
    private int newVersion;
    /**
     * Kept as the plain int it arrives as; the class gives no meaning to its values.
     */
    private int updateType;
    private String updateDesc;
    private String downloadurl;
    private String content;
    private int downcount;
    private String filename;
    private Long id;
    private String inputdate;
    private int isactive;
    /**
     * A long, so file sizes beyond the int range fit.
     */
    private long size;
    /**
     * versionNo is the numeric version and versionName is its display text; the class does not
     * check that the two match.
     */
    private int versionNo;
    private String versionName;

    public int getNewVersion() {
        return newVersion;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDowncount() {
        return downcount;
    }

    public void setDowncount(int downcount) {
        this.downcount = downcount;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInputdate() {
        return inputdate;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public int getIsactive() {
        return isactive;
    }

    public void setIsactive(int isactive) {
        this.isactive = isactive;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

/*
 * Holds one record tied to a child (childid) and an album (tb_albumsid), along with vuserid,
 * username, vusertype, createtime and vchildid. It has plain getters and setters with no checks.
 * Every field is boxed or a String, so an unset value is null.
 */
package com.brirevan.entity;

public class Tb_Children_Visitor {

    private Long childid;
    
    private Long tb_albumsid;
    
    private Long vuserid;
    
    private String username;
    
    private Integer vusertype;
    
    /**
     * Stored as a Long with no unit fixed here, in the same way Tb_Albums keeps its createtime.
     */
    private Long createtime;
    
    private Long vchildid;

    public Long getChildid() {
        return childid;
    }

    public void setChildid(Long childid) {
        this.childid = childid;
    }
    
    public Long getTb_albumsid() {
        return tb_albumsid;
    }

    public void setTb_albumsid(Long tb_albumsid) {
        this.tb_albumsid = tb_albumsid;
    }

    public Long getVuserid() {
        return vuserid;
    }

    public void setVuserid(Long vuserid) {
        this.vuserid = vuserid;
    }
    
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getVusertype() {
        return vusertype;
    }

    public void setVusertype(Integer vusertype) {
        this.vusertype = vusertype;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public Long getVchildid() {
        return vchildid;
    }

    public void setVchildid(Long vchildid) {
        this.vchildid = vchildid;
    }

}

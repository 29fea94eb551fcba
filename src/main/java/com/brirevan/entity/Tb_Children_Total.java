/*
 * Holds per-child totals keyed by childid: like, comment and visit counts. All values are boxed,
 * so each one stays null until set, and nothing here computes or checks them.
 */
package com.brirevan.entity;

public class Tb_Children_Total {

    private Long childid;
    
    private Integer likecount;
    
    private Integer comcount;
    
    private Integer visitcount;
    
    public Long getChildid() {
        return childid;
    }

    public void setChildid(Long childid) {
        this.childid = childid;
    }
    
    public Integer getLikecount() {
        return likecount;
    }

    public void setLikecount(Integer likecount) {
        this.likecount = likecount;
    }
    
    public Integer getComcount() {
        return comcount;
    }

    public void setComcount(Integer comcount) {
        this.comcount = comcount;
    }

    public Integer getVisitcount() {
        return visitcount;
    }

    public void setVisitcount(Integer visitcount) {
        this.visitcount = visitcount;
    }

}

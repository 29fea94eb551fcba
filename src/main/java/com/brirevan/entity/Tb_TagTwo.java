/*
 * Holds one course tag with its category id, owner id, name and counters; the fields other than
 * id, cgid and tagname start with preset values.
 */
package com.brirevan.entity;

/**
 * 课程标签
 */

public class Tb_TagTwo {
	private Long id;
	private Long cgid;
	/**
	 * A new tag starts with uid 9999, usenum 0, weight 1 and clickNum 0 until the setters change
	 * them.
	 */
	private Long uid = Long.valueOf(9999);
	private Integer usenum = Integer.valueOf(0);
	private String tagname;
	private Integer weight = Integer.valueOf(1);
	private Integer clickNum = Integer.valueOf(0);
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Long getCgid() {
		return cgid;
	}
	public void setCgid(Long cgid) {
		this.cgid = cgid;
	}
	public Long getUid() {
		return uid;
	}
	public void setUid(Long uid) {
		this.uid = uid;
	}
	public Integer getUsenum() {
		return usenum;
	}
	public void setUsenum(Integer usenum) {
		this.usenum = usenum;
	}
	public String getTagname() {
		return tagname;
	}
	public void setTagname(String tagname) {
		this.tagname = tagname;
	}
	public Integer getWeight() {
		return weight;
	}
	public void setWeight(Integer weight) {
		this.weight = weight;
	}
	public Integer getClickNum() {
		return clickNum;
	}
	public void setClickNum(Integer clickNum) {
		this.clickNum = clickNum;
	}
}

/*
 * Holds one school news item: where it belongs (item, area, school), who posted it, its text,
 * counters and status, with two timestamps stamped at construction. Most accessors just read or
 * write their field; getViewUrl instead builds its result from the school id.
 */
package com.brirevan.entity;

import com.brirevan.common.ConstantURL;

/**
 * 家园通信信息类
 */

public class Tb_School_CMS {
	private Long id = null;
	private Long itemid;
	private Long areacode;
	private Long schoolid;
	private Long userid;
	private String username;
	private String title; // 新闻标题
	private String content; // 新闻内容
	private String summary; // 新闻摘要
	private Integer clickcount; // 阅读数
	private Integer isding;
	private String viewUrl;
	/**
	 * Defaults to 0 on a new instance, the deleted state per the note, so callers set 1 for a live
	 * item.
	 */
	private byte recordStatus; // 数据记录状态. 1 是正常的; 0 是删除的
	private Long createtime = System.currentTimeMillis();
	private Long updateTime = System.currentTimeMillis();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public byte getRecordStatus() {
		return recordStatus;
	}

	public void setRecordStatus(byte recordStatus) {
		this.recordStatus = recordStatus;
	}

	public Long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Long createtime) {
		this.createtime = createtime;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public Long getItemid() {
		return itemid;
	}

	public void setItemid(Long itemid) {
		this.itemid = itemid;
	}

	public Long getAreacode() {
		return areacode;
	}

	public void setAreacode(Long areacode) {
		this.areacode = areacode;
	}

	public Long getSchoolid() {
		return schoolid;
	}

	public void setSchoolid(Long schoolid) {
		this.schoolid = schoolid;
	}

	public Long getUserid() {
		return userid;
	}

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Integer getClickcount() {
		return clickcount;
	}

	public void setClickcount(Integer clickcount) {
		this.clickcount = clickcount;
	}

	public Integer getIsding() {
		return isding;
	}

	public void setIsding(Integer isding) {
		this.isding = isding;
	}

	/**
	 * Ignores the viewUrl field and returns the news-list base URL with the school id as a query
	 * parameter; for example, schoolid 12 gives ConstantURL.school_cms_newslist + "?schoolid=12",
	 * and a null schoolid yields "?schoolid=null".
	 */
	public String getViewUrl() {
		return ConstantURL.school_cms_newslist + "?schoolid=" + schoolid;
	}

	/**
	 * Stores the value in viewUrl, which getViewUrl does not read.
	 */
	public void setViewUrl(String viewUrl) {
		this.viewUrl = viewUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}

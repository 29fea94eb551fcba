/*
 * Holds one like record tying a notice to a user and a child, with a record status and two
 * timestamps; the class only stores and returns these values.
 */
package com.brirevan.entity;

/**
 * 通告赞信息类
 *
 * Not Serializable, unlike Tb_Notice_File, so it cannot go through Java serialization as it
 * is.
 */

public class Tb_Notice_Like  {
	private Long id; 		//通告赞表ID
	private Long tb_noticeid;  //通告id
	private Long userid; //用户id
	private Long childid; //宝宝id
	/**
	 * Unlike the other entities here, the timestamps have no default, so both stay null until set.
	 */
	private Long createtime; 	//记录创建时间
	/**
	 * A new instance starts at 0, the cancelled state in the note beside it, so callers set 1 or 2
	 * explicitly.
	 */
	private byte recordStatus; 	//1表示赞，0 表示取消赞，2表示不赞
	private Long updateTime; 	//记录最后一次处理时间
	
	public Long getChildid() {
		return childid;
	}
	public void setChildid(Long childid) {
		this.childid = childid;
	}
	public Long getUserid() {
		return userid;
	}
	public void setUserid(Long userid) {
		this.userid = userid;
	}
	public Long getTb_noticeid() {
		return tb_noticeid;
	}
	public void setTb_noticeid(Long tb_noticeid) {
		this.tb_noticeid = tb_noticeid;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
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
	public byte getRecordStatus() {
		return recordStatus;
	}
	public void setRecordStatus(byte recordStatus) {
		this.recordStatus = recordStatus;
	}
	
	

}

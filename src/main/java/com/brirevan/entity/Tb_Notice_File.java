/*
 * Holds one notice attachment as a plain bean: the id of the notice it belongs to, its type, its
 * local path and the URL returned after upload, plus a record status and two millisecond
 * timestamps. Every getter and setter just reads or writes its field, with no checks.
 */
package com.brirevan.entity;

import java.io.Serializable;

/**
 * 通告附件信息类
 */

public class Tb_Notice_File implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id; 		//通告公告ID
	private Long tb_noticeid;  //所属家园通信号
	private Integer filetype; //附件类型
	private String filestring; //附件本地路径
	private String fileUrl; //附件上传成功后返回的URL
	/**
	 * A new instance starts at 0, which by the field's note means deleted. Call setRecordStatus(1)
	 * for a normal record.
	 */
	private int recordStatus;   // 数据记录状态. 1 是正常的; 0 是删除的
	/**
	 * Both timestamps are set from System.currentTimeMillis() when the object is built, so a new
	 * record carries its creation moment until a setter overwrites it.
	 */
	private Long createtime = System.currentTimeMillis();
	private Long updateTime = System.currentTimeMillis();
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Byte overload of the int setter below; the byte widens to int, so setRecordStatus((byte) 1)
	 * and setRecordStatus(1) store the same value 1.
	 */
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
	public Long getTb_noticeid() {
		return tb_noticeid;
	}
	public void setTb_noticeid(Long tb_noticeid) {
		this.tb_noticeid = tb_noticeid;
	}
	public Integer getFiletype() {
		return filetype;
	}
	public void setFiletype(Integer filetype) {
		this.filetype = filetype;
	}
	public String getFilestring() {
		return filestring;
	}
	public void setFilestring(String filestring) {
		this.filestring = filestring;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public int getRecordStatus() {
		return recordStatus;
	}
	public void setRecordStatus(int recordStatus) {
		this.recordStatus = recordStatus;
	}
	
}

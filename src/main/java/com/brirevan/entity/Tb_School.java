/*
 * Holds one school's identity, contact details and a set of page URLs, with getters and setters
 * that read and write fields directly. Identity is by id alone: equals and hashCode both look only
 * at id, so two instances with the same id count as one school in sets and maps even when their
 * names or URLs differ.
 */
package com.brirevan.entity;

import java.io.Serializable;

/**
 * 学校信息类
 */

public class Tb_School implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String schoolname;
	private String shortname;
	private Integer schooltype;
	
	private Long schoolno; // 数字编码
	private Long areaid; // 行政编码
	private String address;
	private String website;
	private String telphone;
	 /**
	  * These URL fields have package access. Classes in com.brirevan.entity can read and write them
	  * directly, without the setters.
	  */
	 String zhaoshengurl;
	 String specoursesurl;
	 String introduceurL;
	 String teacherurL;
	 String applyvisiteurL;
	 String famousteacherurL;
	 String contactusurL;
	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}
	public String getShortname() {
		return shortname;
	}
	public void setShortname(String shortname) {
		this.shortname = shortname;
	}
	public Integer getSchooltype() {
		return schooltype;
	}
	public void setSchooltype(Integer schooltype) {
		this.schooltype = schooltype;
	}
	public Long getSchoolno() {
		return schoolno;
	}
	public void setSchoolno(Long schoolno) {
		this.schoolno = schoolno;
	}
	public Long getAreaid() {
		return areaid;
	}
	public void setAreaid(Long areaid) {
		this.areaid = areaid;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getWebsite() {
		return website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getTelphone() {
		return telphone;
	}
	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
	public String getZhaoshengurl() {
		return zhaoshengurl;
	}
	public void setZhaoshengurl(String zhaoshengurl) {
		this.zhaoshengurl = zhaoshengurl;
	}
	public String getSpecoursesurl() {
		return specoursesurl;
	}
	public void setSpecoursesurl(String specoursesurl) {
		this.specoursesurl = specoursesurl;
	}
	public String getIntroduceurL() {
		return introduceurL;
	}
	public void setIntroduceurL(String introduceurL) {
		this.introduceurL = introduceurL;
	}
	public String getTeacherurL() {
		return teacherurL;
	}
	public void setTeacherurL(String teacherurL) {
		this.teacherurL = teacherurL;
	}
	public String getApplyvisiteurL() {
		return applyvisiteurL;
	}
	public void setApplyvisiteurL(String applyvisiteurL) {
		this.applyvisiteurL = applyvisiteurL;
	}
	public String getFamousteacherurL() {
		return famousteacherurL;
	}
	public void setFamousteacherurL(String famousteacherurL) {
		this.famousteacherurL = famousteacherurL;
	}
	public String getContactusurL() {
		return contactusurL;
	}
	public void setContactusurL(String contactusurL) {
		this.contactusurL = contactusurL;
	}
	
	/**
	 * Two schools are equal when both ids hold the same long value, for example 7 and 7, whatever
	 * their other fields; any object that is not a Tb_School gives false. Both ids are unboxed
	 * with longValue(), so each must be non-null before comparing.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Tb_School){
			Tb_School school=(Tb_School)o;
			// Compares with longValue() rather than ==, because == on two Long objects tests
			// reference identity and would give false for equal values outside the small boxed
			// cache.
			if (school.id.longValue()==this.id.longValue()){
				return true;
			}
		}
		return false;
	}				

	/** Equal schools share their id, and so their hash. */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
	
}

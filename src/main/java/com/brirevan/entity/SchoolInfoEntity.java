/*
 * Holds six text values about a school: contactPhone and five URL strings (websiteURL,
 * introduceURL, teamURL, featureURL, erollStudentURL). The constructor fills all six at once, and
 * the setters can replace any one later. No value is validated or parsed, so each may be null or
 * empty as passed.
 */
package com.brirevan.entity;

/** 
* @ClassName: SchoolInfoEntity 
* @Description: 学校信息实体
*/
public class SchoolInfoEntity {
    
    /**
     * @Fields websiteURL ： 幼儿园官网
     */
    private String websiteURL;
    
    /**
     * @Fields introduceURL ： 幼儿园介绍
     */
    private String introduceURL;
    
    /**
     * @Fields contactPhone ：联系方式
     */
    private String contactPhone;
    
    /**
     * @Fields teamURL : 师资力量
     */
    private String teamURL;
    
    /**
     * @Fields featureURL : 特色课程
     */
    private String featureURL;
    
    /**
     * @Fields erollStudentURL : 招生信息
     */
    private String erollStudentURL;
    
    /**
     * All six parameters are Strings, so the compiler cannot catch arguments passed in the wrong
     * order. contactPhone is the third argument, between introduceURL and teamURL, and the callers
     * must keep that order.
     */
    public SchoolInfoEntity(String websiteURL, String introduceURL,
            String contactPhone, String teamURL, String featureURL,
            String erollStudentURL) {
        super();
        this.websiteURL = websiteURL;
        this.introduceURL = introduceURL;
        this.contactPhone = contactPhone;
        this.teamURL = teamURL;
        this.featureURL = featureURL;
        this.erollStudentURL = erollStudentURL;
    }
    
    
    public String getWebsiteURL() {
        return websiteURL;
    }


    public void setWebsiteURL(String websiteURL) {
        this.websiteURL = websiteURL;
    }


    public String getIntroduceURL() {
        return introduceURL;
    }


    public void setIntroduceURL(String introduceURL) {
        this.introduceURL = introduceURL;
    }


    public String getContactPhone() {
        return contactPhone;
    }


    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }


    public String getTeamURL() {
        return teamURL;
    }


    public void setTeamURL(String teamURL) {
        this.teamURL = teamURL;
    }


    public String getFeatureURL() {
        return featureURL;
    }


    public void setFeatureURL(String featureURL) {
        this.featureURL = featureURL;
    }


    public String getErollStudentURL() {
        return erollStudentURL;
    }


    public void setErollStudentURL(String erollStudentURL) {
        this.erollStudentURL = erollStudentURL;
    }

}

package com.brirevan.entity;

/**
 * Upload result. isSucceed is held as text (e.g. "true"), not as a boolean.
 */
public class FileUploadResult {

    /**
     * @Fields message :return message
     */
    private String message;
    
    /**
     * @Fields isSucceed :上传结果
     */
    private String isSucceed;
    /**
     * @Fields oldFileId:旧文件id
     */
    private String oldFileId;
    

    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    
    public String getIsSucceed() {
        return isSucceed;
    }
    public void setIsSucceed(String isSucceed) {
        this.isSucceed = isSucceed;
    }
    public String getOldFileId() {
        return oldFileId;
    }
    public void setOldFileId(String oldFileId) {
        this.oldFileId = oldFileId;
    }

}

/*
 * Carries the reply to an image upload: a message, a success value held as text, ids for small,
 * middle and old image files, and a task code. Every field is a String filled only through its
 * setter, so any field that is never set stays null.
 */
package com.brirevan.entity;

public class ImageUploadResult {

    /**
     * @Fields message :return message
     */
    private String message;

    /**
     * @Fields isSucceed :上传结果
     */
    private String isSucceed;

    /**
     * @Fields smallImagefileId:小文件id
     */
    private String smallImagefileId;

    /**
     * @Fields middleImagefileId: 中等文件id
     */
    private String middleImagefileId;

    /**
     * @Fields oldImageFileId:旧文件id
     */
    private String oldImageFileId;
    /**
     * @Fields taskCode:任务号
     */
    private String taskCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the text exactly as set, without turning it into a boolean, so a caller checking for
     * success has to compare strings.
     */
    public String getIsSucceed() {
        return isSucceed;
    }

    public void setIsSucceed(String isSucceed) {
        this.isSucceed = isSucceed;
    }

    public String getSmallImagefileId() {
        return smallImagefileId;
    }

    public void setSmallImagefileId(String smallImagefileId) {
        this.smallImagefileId = smallImagefileId;
    }

    public String getMiddleImagefileId() {
        return middleImagefileId;
    }

    public void setMiddleImagefileId(String middleImagefileId) {
        this.middleImagefileId = middleImagefileId;
    }

    public String getOldImageFileId() {
        return oldImageFileId;
    }

    public void setOldImageFileId(String oldImageFileId) {
        this.oldImageFileId = oldImageFileId;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

}

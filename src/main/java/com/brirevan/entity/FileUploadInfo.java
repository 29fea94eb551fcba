/*
 * Holds the upload state of one file as independent fields, each written through its own setter.
 * The class sets no link between the flags, so complete, active and error can hold in any
 * combination, and the setter calls alone decide which state is current. All references start as
 * null and all flags start as false.
 */
package com.brirevan.entity;

/**
 * One file of an upload task and its state: active while sent, complete with the URL the server
 * gave back, or in error with the reason.
 */
public class FileUploadInfo {

    private String fileName;
    private String path_absolute;
    /**
     * complete, active and error are separate booleans rather than one state value, so moving a
     * file to a new state means clearing the old flag as well as setting the new one.
     */
    private boolean complete;
    private boolean active;
    private boolean error;
    /**
     * Stays null until setErrorMessage is called; setting error does not fill it.
     */
    private String errorMessage;
    private String startDate;
    private String completeDate;
    private String taskCode;
    /**
     * Stays null until setUploadURL is called, so a reader should look at complete before relying
     * on it.
     */
    private String uploadURL;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getUploadURL() {
        return uploadURL;
    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
    }
}

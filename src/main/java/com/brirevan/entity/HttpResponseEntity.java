/*
 * Pairs a result code with a message in one immutable value: both fields are final and have no
 * setters, so the pair cannot change after it is built.
 */
package com.brirevan.entity;

import com.brirevan.common.Constant;

/**
 * The outcome of a request: the result code and the server's (or the app's) message.
 */
public class HttpResponseEntity {

    private final Constant.ResponseCode responseCode;
    /**
     * May be null; SchoolClassListActivity checks for null before it shows the message.
     */
    private final String errorMsg;

    public HttpResponseEntity(Constant.ResponseCode responseCode, String errorMsg) {
        this.responseCode = responseCode;
        this.errorMsg = errorMsg;
    }

    public Constant.ResponseCode getResponseCode() {
        return responseCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}

/*
 * Handles the server's answer to a login-phone change. The server's message is always shown as a
 * prompt that dismisses itself, whatever the outcome. Only the success code closes the activity.
 */
package com.brirevan.teacher.activity;

import com.brirevan.common.Constant;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.listener.JSONParserCompleteListener;

/** The outcome of changing the login phone: the screen closes once the server took the number. */
class UpdateUserInfoCallback implements JSONParserCompleteListener {

    private final UpdateLoginPhoneActivity activity;

    UpdateUserInfoCallback(UpdateLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ParserCompleteListener(HttpResponseEntity result, Object data) {
        AlertPromptManager.getInstance().showAutoDismiss(result.getErrorMsg());
        // Any other response code, errors included, leaves the activity running.
        if (result.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
            activity.finish();
        }
    }
}

/*
 * Handles the reply to the number check. It hides the prompt, reads ret, and either warns that the
 * number is taken, starts the countdown and asks SmsApiManager for a code, or reports a system
 * error. If the code request fails, the countdown is stopped and the button is restored.
 */
package com.brirevan.teacher.activity;

import com.brirevan.api.manager.SmsApiManager;
import com.brirevan.common.Constant;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.listener.JSONParserCompleteListener;

import org.json.JSONObject;

/**
 * The server's check of the new number (ret 0 registered, 1 not): only a number nobody has
 * registered gets an SMS code, and the countdown starts.
 */
class PhoneValidCallback implements JSONParserCompleteListener {

    private final UpdateLoginPhoneActivity activity;
    private final String number;

    PhoneValidCallback(UpdateLoginPhoneActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    @Override
    public void ParserCompleteListener(HttpResponseEntity result, Object data) {
        // Hides the prompt first, so it closes on every outcome, including the error branches.
        AlertPromptManager.getInstance().hide();
        // The default of -1 sends a missing or non-numeric ret, or data that is not a JSONObject,
        // to the system-error branch.
        int ret = -1;
        try {
            ret = ((JSONObject) data).getInt("ret");
        } catch (Exception e) {
        }
        if (ret == 0) {
            AlertPromptManager.getInstance().showAutoDismiss("该手机号码已经注册，请换一个号码。");
        } else if (ret == 1) {
            // Started before the code request so that the button is disabled at once and cannot
            // send a second request while the first is pending.
            activity.codeTimer.start();
            SmsApiManager.get_authcode(number, new JSONParserCompleteListener() {
                @Override
                public void ParserCompleteListener(HttpResponseEntity result, Object data) {
                    if (result.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
                        AlertPromptManager.getInstance().showAutoDismiss("验证码已经通过短信发送到您手机中，请留意您手机短信。");
                        // Moves the cursor to the code field so the user can type the code from
                        // the SMS.
                        activity.codeInput.requestFocus();
                    } else {
                        // cancel stops the ticks but does not call onFinish, so onFinish is called
                        // directly to re-enable the button and restore its label.
                        activity.codeTimer.cancel();
                        activity.codeTimer.onFinish();
                        AlertPromptManager.getInstance().showAutoDismiss(result.getErrorMsg());
                    }
                }
            });
        } else {
            // Appends the request's message to the error text; this branch covers any ret other
            // than 0 or 1.
            AlertPromptManager.getInstance().showAutoDismiss("系统异常：" + result.getErrorMsg());
        }
    }
}

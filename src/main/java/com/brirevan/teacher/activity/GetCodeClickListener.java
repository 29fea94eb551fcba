/*
 * Forwards a tap on the code button to UpdateLoginPhoneActivity.sendVerifyCode.
 */
package com.brirevan.teacher.activity;

import android.view.View;

/** The code button of UpdateLoginPhoneActivity. */
class GetCodeClickListener implements View.OnClickListener {

    private final UpdateLoginPhoneActivity activity;

    GetCodeClickListener(UpdateLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendVerifyCode();
    }
}

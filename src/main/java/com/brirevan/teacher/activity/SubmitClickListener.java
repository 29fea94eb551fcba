/*
 * Passes a click on the submit button to the activity's updateLoginPhone, using the activity it
 * was given when built.
 */
package com.brirevan.teacher.activity;

import android.view.View;

/** The submit button of UpdateLoginPhoneActivity. */
class SubmitClickListener implements View.OnClickListener {

    private final UpdateLoginPhoneActivity activity;

    SubmitClickListener(UpdateLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.updateLoginPhone();
    }
}

/*
 * Disables the code button while the countdown runs, relabels it with the remaining seconds, and
 * restores it when finished. PhoneValidCallback also calls onFinish by hand after cancelling.
 */
package com.brirevan.teacher.activity;

import android.os.CountDownTimer;

/**
 * The wait before another SMS code may be asked for: the code button counts down the seconds and
 * is enabled again at the end.
 */
class SmsCountDownTimer extends CountDownTimer {

    private final UpdateLoginPhoneActivity activity;

    SmsCountDownTimer(UpdateLoginPhoneActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Setting the button disabled on every tick keeps it off even if something else enabled it
        // during the countdown.
        activity.sendCodeButton.setEnabled(false);
        // Integer division drops the remainder: for example, 59500 ms left shows "59秒".
        activity.sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        // Restores the button's original label and re-enables it, whether the countdown ends
        // normally or onFinish is called after a cancel.
        activity.sendCodeButton.setEnabled(true);
        activity.sendCodeButton.setText("获取验证码");
    }
}

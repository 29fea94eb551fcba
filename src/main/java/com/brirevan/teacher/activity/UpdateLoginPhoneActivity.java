/*
 * Lets the user change the login phone number by entering a number, requesting an SMS code and
 * submitting both. sendVerifyCode checks that the number is present and in mobile format before
 * asking the server to validate it. updateLoginPhone checks that both fields are filled before
 * passing them to AccountDataService. A countdown timer with a 60 000 ms length and a 1 000 ms
 * tick is created on start but not started here.
 */
package com.brirevan.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brirevan.api.manager.AccountApiManager;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.teacher.R;

public class UpdateLoginPhoneActivity extends BaseActivity {

    EditText phoneInput;
    EditText codeInput;
    Button sendCodeButton;
    private Button submitButton;

    SmsCountDownTimer codeTimer;

    final void sendVerifyCode() {

        String number = phoneInput.getText().toString();
        if (StringUtils.isEmpty(number)) {
            AlertPromptManager.getInstance().showAutoDismiss("请输入您的登录手机号码!");
            return;
        }

        // A badly formatted number is also cleared from the field, so the user retypes it from
        // scratch.
        if (!StringUtils.isMobileNumber(number)) {
            AlertPromptManager.getInstance().showAutoDismiss("您输入的手机号码格式不正确，请重新输入");
            phoneInput.setText("");
            return;
        }

        AlertPromptManager.getInstance().showLoadingWithMessage(this, "校验手机号码中...");
        AccountApiManager.validPhone(number, new PhoneValidCallback(UpdateLoginPhoneActivity.this, number));
    }

    final void updateLoginPhone() {
        String number = phoneInput.getText().toString();
        String code = codeInput.getText().toString();

        // Empty fields are checked in order, so a missing number is reported before a missing
        // code. The number is not format-checked again here.
        if (StringUtils.isEmpty(number)) {
            AlertPromptManager.getInstance().showAutoDismiss("请输入手机号码");
        } else if (StringUtils.isEmpty(code)) {
            AlertPromptManager.getInstance().showAutoDismiss("请输入您收到的短信验证码");
        } else {
            AccountDataService.updateUserInfo(-1, number, code,new UpdateUserInfoCallback(UpdateLoginPhoneActivity.this));
        }
    }

    private void initTitleBar() {
        backText.setVisibility(View.VISIBLE);
        backText.setText("更换手机号码");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatephoneactivity);
        initTitleBar();

        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_code);
        sendCodeButton = (Button) findViewById(R.id.btn_code);
        submitButton = (Button) findViewById(R.id.btn_submit);
        sendCodeButton.setOnClickListener(new GetCodeClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));

        // The timer lasts 60 000 ms with a 1 000 ms tick, which gives about 60 ticks.
        codeTimer = new SmsCountDownTimer(this, 60000L, 1000L);
    }

}

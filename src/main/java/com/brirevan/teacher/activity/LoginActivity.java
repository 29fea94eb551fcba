/*
 * Login screen that fills in the last used account and password, keeps the login button enabled
 * only while both fields hold text, and sends the credentials for sign-in. onCreate binds the
 * views, installs the text watchers and then loads the saved values; the order matters because the
 * watchers and the prefill touch the same fields. A login click checks the input, shows a loading
 * prompt, and either reuses the stored login or starts a new one. Both callbacks hide the prompt,
 * then open MainActivity on success or show the response's error text.
 */
package com.brirevan.teacher.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

public class LoginActivity extends BaseActivity {

    @InjectView(R.id.passwordEditText)
    EditText passwordEditText;
    @InjectView(R.id.forgetPWDBtn)
    Button forgetPWDBtn;
    @InjectView(R.id.applyOpenBtn)
    Button resigterBtn;
    @InjectView(R.id.loginBtn)
    Button loginBtn;
    @InjectView(R.id.userNameEditText)
    EditText userNameEditText;//登录账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LoginTitle.setVisibility(View.VISIBLE);
        LoginTitle.setText("亲亲360");
        // inject must run before addEditTextListener and initViewData, since both use the bound
        // fields, which are null until then.
        ButterKnife.inject(this);
        addEditTextListener();
        initViewData();

    }

    /**
     * The account is set before the password because the account watcher clears the password on
     * every change. Setting the password last keeps it, and the password watcher then enables the
     * login button when both values are non-empty. The check below reaches the same result for
     * that case.
     */
    private void initViewData() {
        String loginphone = AccountDataService.getInstance().getLastLoginPhone();
        String md5pwd = AccountDataService.getInstance().getLastLoginPassword();
        userNameEditText.setText(loginphone);
        passwordEditText.setText(md5pwd);
        if (!StringUtils.isEmpty(loginphone) && !StringUtils.isEmpty(md5pwd)) {
            loginBtn.setEnabled(true);
        }
    }

    private void initActionbar() {
        backText.setVisibility(View.VISIBLE);
        backText.setText("");
        Drawable leftDraw = getResources().getDrawable(R.drawable.small_logo);
        backText.setCompoundDrawables(leftDraw, null, null, null);
    }

    /**
     * Checks the account first, then the password, and prompts only for the first empty field. If
     * both fields still equal the stored values, as when the prefilled screen is left untouched,
     * it calls loginLastLoginuser instead of loginteacher.
     */
    @OnClick(R.id.loginBtn)
    public void loginBtnClicked() {
        String loginphone = userNameEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        if (StringUtils.isEmpty(loginphone)) {
            AlertPromptManager.getInstance().showAutoDismiss(
                    "请输入您的登录手机号码!");
        } else if (StringUtils.isEmpty(password)) {
            AlertPromptManager.getInstance().showAutoDismiss("请输入您的登录密码!");
        } else {
            AlertPromptManager.getInstance().showLoadingWithMessage(this, "玩命登录中...");
            if (password.equals(AccountDataService.getInstance().getLastLoginPassword())&&loginphone.equals(AccountDataService.getInstance().getLastLoginPhone())) {
                QQ360Log.e("登录 ", " 执行 loginLastLoginuser: ");
                AccountDataService.loginLastLoginuser(true, new JSONParserCompleteListener() {
                    @Override
                    public void ParserCompleteListener(HttpResponseEntity response, Object object) {
                        AlertPromptManager.getInstance().hide();
                        // Only ResponseCodeSuccess leads to MainActivity. Any other code keeps the
                        // user on this screen, shows the error text only when one is present, and
                        // always logs it.
                        if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess){
                            jumpToMainActivity();

                        }else {
                            if (null!=response.getErrorMsg()){
                                AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
                            }
                            QQ360Log.e("网络连接失败", " 网络连接失败或者账号密码错误 msg: " + response.getErrorMsg());

                        }
                    }
                });
            } else {
                QQ360Log.e("登录 ", " 执行 login。。。: ");
                // Login with the typed account and password; the response is handled the same way
                // as in the stored-login branch.
                AccountDataService.loginteacher(loginphone, password, new JSONParserCompleteListener() {
                    @Override
                    public void ParserCompleteListener(HttpResponseEntity response, Object object) {
                        AlertPromptManager.getInstance().hide();
                        if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
                            jumpToMainActivity();

                        }else {
                            if (null!=response.getErrorMsg()){
                                AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
                            }
                            QQ360Log.e("网络连接失败", " 网络连接失败或者账号密码错误 msg: " + response.getErrorMsg());
                        }
                    }

                });
            }

        }
    }

    private void jumpToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.applyOpenBtn)
    public void applyOpenBtnClick() {
    }

    @OnClick(R.id.forgetPWDBtn)
    public void forgetPasswordBtnClicked() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }

    public void addEditTextListener() {
        // Starts disabled; the watchers below enable it only once both fields hold at least one
        // character.
        loginBtn.setEnabled(false);

        userNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the account wipes the password, so it must be typed again, and the
                // wipe also runs the password watcher. With the password now empty, the check
                // below leaves the button disabled.
                passwordEditText.setText("");
                if (userNameEditText.getText().toString().length() == 0
                        || passwordEditText.getText().toString().length() == 0) {
                    loginBtn.setEnabled(false);
                } else {
                    loginBtn.setEnabled(true);
                }
            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // If the account is empty when the password is about to change, the account hint
                // turns red as a cue; it goes back to gray once the password is empty again.
                if (userNameEditText.getText().toString().length() == 0) {
                    userNameEditText.setHintTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (passwordEditText.getText().toString().length() == 0) {
                    userNameEditText.setHintTextColor(getResources().getColor(R.color.gray));
                }

                // Enabled exactly when both fields are non-empty: with an account entered, typing
                // one password character enables the button and deleting it disables it again.
                if (userNameEditText.getText().toString().length() == 0
                        || passwordEditText.getText().toString().length() == 0) {
                    loginBtn.setEnabled(false);
                } else {
                    loginBtn.setEnabled(true);
                }
            }
        });

    }
}

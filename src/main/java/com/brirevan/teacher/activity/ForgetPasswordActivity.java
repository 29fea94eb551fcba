/*
 * Resets a forgotten password in two steps. The auth-code button checks that the phone number is
 * registered and then requests an SMS code, and the submit button sends the phone, code and new
 * password to the server. A shared 60-second TimeCount locks the auth-code button while a code is
 * pending and unlocks it when it runs out or when a request fails. On success the screen opens
 * LoginActivity and finishes itself.
 */
package com.brirevan.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brirevan.api.manager.AccountApiManager;
import com.brirevan.api.manager.SmsApiManager;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.MD5PasswordEncoder;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

import org.json.JSONObject;

/**
 * 忘记密码界面
 * 
 */
public class ForgetPasswordActivity extends BaseActivity {
	@InjectView(R.id.phone)
	EditText phoneEditText;

	@InjectView(R.id.authCode)
	EditText authCodeEditText;

	@InjectView(R.id.password)
	EditText passwordEditText;

	@InjectView(R.id.getAuthcodeBtn)
	Button getAuthcodeBtn;

	@InjectView(R.id.postpasswordBtn)
	Button postpasswordBtn;

	/**
	 * Created once in onCreate and reused for every request. Calling cancel and then onFinish by
	 * hand is how failures restore the button early.
	 */
	private TimeCount timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		ButterKnife.inject(this);
		backText.setVisibility(View.VISIBLE);
		backText.setText("忘记密码");
		// 60000 ms in total with a tick every 1000 ms, so the button counts down for about sixty
		// seconds.
		timeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	@OnClick(R.id.getAuthcodeBtn)
	public void getAuthcodeBtnClicked() {
		String phone = phoneEditText.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			AlertPromptManager.getInstance().showAutoDismiss("请输入您的登录手机号码!");
			return;
		} else {
			if (timeCount != null) {
				// The countdown starts before the server answers, so the button stays locked while
				// the phone check is still in flight.
				timeCount.start();// 开始计时
				getAuthcodeBtn.setClickable(false);// 防止重复点击
				getAuthcodeBtn.setTextColor(getResources().getColor(R.color.gray));// 各种颜色都可以设置
			}
			AlertPromptManager.getInstance().showLoadingWithMessage(this, "校验手机号码中...");
			AccountApiManager.validPhone(phone, new JSONParserCompleteListener() {
				@Override
				public void ParserCompleteListener(HttpResponseEntity result, Object data) {
					AlertPromptManager.getInstance().hide();
					// Stays -1 when data is not a JSONObject or lacks an int "ret". That value
					// falls through to the system-error branch below.
					int ret = -1;
					try {
						JSONObject json = (JSONObject) data;
						ret = json.getInt("ret");
						json.getString("msg");
					} catch (Exception e) {

					}
					// Any ret other than 0 means no code will be sent, so the timer is stopped and
					// onFinish is called directly to restore the button's text, clickability and
					// colour.
					if (ret != 0 && timeCount != null) {// 没有发送验证码
						timeCount.cancel();
						timeCount.onFinish();
					}
					if (ret == 1) {// 未注册
						AlertPromptManager.getInstance().showAutoDismiss("您的手机号码还没有注册，请填写正确的号码。");
					} else if (ret == 0) {// 已注册
						AlertPromptManager.getInstance().showLoadingWithMessage(ForgetPasswordActivity.this,
								"正在向您手机发送短信验证码..");
						// The code is requested only after the phone check reports 0. A failed
						// send again cancels the timer and restores the button.
						SmsApiManager.get_authcode(phone, new JSONParserCompleteListener() {
							@Override
							public void ParserCompleteListener(HttpResponseEntity result, Object data) {
								AlertPromptManager.getInstance().hide();
								if (result.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
									AlertPromptManager.getInstance().showAutoDismiss(
											"验证码已经通过短信发送到您手机中，请留意您手机短信。验证码30分钟内有效。");
									authCodeEditText.requestFocus();
								} else {
									if (timeCount != null) {
										timeCount.cancel();
										timeCount.onFinish();
									}
									if (result.getErrorMsg() != null)
										AlertPromptManager.getInstance().showAutoDismiss(result.getErrorMsg());
								}
							}
						});
					} else {
						AlertPromptManager.getInstance().showAutoDismiss(
								"系统异常，请联系我们获得解决办法。错误信息：" + result.getErrorMsg());
					}

				}
			});
		}
	}

	@OnClick(R.id.postpasswordBtn)
	public void postpasswordBtnClicked() {
		String phone = phoneEditText.getText().toString();
		// A null text becomes an empty string, so the isEmpty check below rejects it.
		String authCode = authCodeEditText.getText() == null ? "" : authCodeEditText.getText().toString();
		String password = passwordEditText.getText().toString();
		if (StringUtils.isEmpty(phone)) {
			AlertPromptManager.getInstance().showAutoDismiss("请输入您的登录手机号码!");
			return;
		} else if (StringUtils.isEmpty(authCode)) {
			AlertPromptManager.getInstance().showAutoDismiss("请输入您手机短信收到的验证码!");
			return;
		} else if (StringUtils.isEmpty(password)) {
			AlertPromptManager.getInstance().showAutoDismiss("请输入您的新密码!");
			return;
		} else {
			// 密码加密
			password = MD5PasswordEncoder.parseStrToMd5L16(password);
			AlertPromptManager.getInstance().showLoadingWithMessage(this, "正在提交中...");
			// The new password was passed through MD5PasswordEncoder above, and that same encoded
			// value fills both password arguments.
			AccountApiManager.forget_password(authCode, phone, password, password, new JSONParserCompleteListener() {
				@Override
				public void ParserCompleteListener(HttpResponseEntity result, Object data) {
					AlertPromptManager.getInstance().hide();
					if (result.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
						AlertPromptManager.getInstance().showAutoDismiss("密码修改成功，请重新登录.");
						// 跳转到登录界面
						jumpToLoginActivity();
					} else {
						if (result.getErrorMsg() != null)
							AlertPromptManager.getInstance().showAutoDismiss(result.getErrorMsg());
					}
				}
			});
		}
	}

	private void jumpToLoginActivity() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		// Finishing here removes the reset screen from the back stack, so Back from login does not
		// return to it.
		finish();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getAuthcodeBtn.setText("重新获取");
			getAuthcodeBtn.setClickable(true);
			getAuthcodeBtn.setTextColor(getResources().getColor(R.color.white));// 各种颜色都可以设置
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Shows whole seconds by integer division, e.g. 45300 ms left shows 45秒后重新获取.
			getAuthcodeBtn.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}
}

/*
 * Changes the account password. Input is checked in a fixed order: current password present, new
 * password present, then both new entries equal after trimming. All three values are MD5-encoded
 * before they are sent for the uid from the intent. On success the encoded new password is saved
 * locally and the user is sent back to LoginActivity.
 */
package com.brirevan.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.brirevan.api.manager.AccountApiManager;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.LocalConfigManager;
import com.brirevan.common.utils.MD5PasswordEncoder;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

public class AlterPassWordActivity extends BaseActivity {
	@InjectView(R.id.newpassword2)
	EditText newpassword2EditText;

	@InjectView(R.id.newpassword)
	EditText newpasswordEditText;

	@InjectView(R.id.changepasswordBtn)
	Button changepasswordBtn;

	@InjectView(R.id.oldpassword)
	EditText oldpasswordEditText;

	/**
	 * Taken from the intent's "uid" extra and sent unchanged with the request.
	 */
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		backText.setVisibility(View.VISIBLE);
		backText.setText("修改密码");
		ButterKnife.inject(this);

		uid = getIntent().getStringExtra("uid");

	}

	@OnClick(R.id.changepasswordBtn)
	public void changepasswordBtnClicked() {
		String oldpassword = oldpasswordEditText.getText().toString();
		String newpassword = newpasswordEditText.getText().toString();
		String newpassword2 = newpassword2EditText.getText().toString();
		// Only the first failing check shows a prompt; the request is sent only when all three
		// pass.
		if (StringUtils.isEmpty(oldpassword)) {
			AlertPromptManager.getInstance().showAutoDismiss("请输入账号当前密码!");
		} else if (StringUtils.isEmpty(newpassword)) {
			AlertPromptManager.getInstance().showAutoDismiss("请输入新密码!");
		} else if (!newpassword.trim().equals(newpassword2.trim())) {
			AlertPromptManager.getInstance().showAutoDismiss("两次输入的密码不一致!");
		} else {
			// Only encoded values leave the device; the plain text stays in the edit fields.
			oldpassword = MD5PasswordEncoder.parseStrToMd5L16(oldpassword);
			newpassword = MD5PasswordEncoder.parseStrToMd5L16(newpassword);
			newpassword2 = MD5PasswordEncoder.parseStrToMd5L16(newpassword2);

			AlertPromptManager.getInstance().showLoadingWithMessage(
					AlterPassWordActivity.this, "数据提交中...");

			AccountApiManager.update_password(uid, oldpassword, newpassword,
					newpassword2, new JSONParserCompleteListener() {

						@Override
						public void ParserCompleteListener(
								HttpResponseEntity response, Object object) {
							AlertPromptManager.getInstance().hide();
							if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
								AlertPromptManager.getInstance()
										.showAutoDismiss(
												response.getErrorMsg());
								// Re-encodes the new password from the field, not the variable
								// used in the request, and stores it under "password" before
								// leaving the screen.
								LocalConfigManager.saveSecure(AlterPassWordActivity.this, "password", MD5PasswordEncoder.parseStrToMd5L16(newpasswordEditText.getText().toString()));
								jumpToLoginActivity();

							} else {
								if (response.getErrorMsg() != null) {
									AlertPromptManager.getInstance()
											.showAutoDismiss(
													response.getErrorMsg());
								}
								QQ360Log.e("AlterPassWordActivity.java", " 修改密码失败: "+response.getErrorMsg());
							}
						}
					});

		}

	}

	/**
	 * finish() removes this screen from the back stack, so Back from login does not return here.
	 */
	private void jumpToLoginActivity() {
		Intent intent = new Intent(AlterPassWordActivity.this,
				LoginActivity.class);
		startActivity(intent);
		finish();
	}
}

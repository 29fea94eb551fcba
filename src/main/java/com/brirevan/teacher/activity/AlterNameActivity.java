/*
 * Lets the logged-in user change their display name. The field is prefilled from the cached login
 * user. A click with a non-empty value submits it for the uid passed in the intent. On success the
 * cached entity is updated and the "com.brirevan.update.user.info" broadcast lets listeners
 * refresh.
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

import com.brirevan.api.manager.UserInfoApiManager;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

public class AlterNameActivity extends BaseActivity {
	/**
	 * Fields are package-private so the view injector in the same package can assign them.
	 */
	@InjectView(R.id.username)
	EditText userNameEditText;

	@InjectView(R.id.usernameEditBtn)
	Button usernameEditBtn;

	private String uid;
	private String userName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_name);
		backText.setVisibility(View.VISIBLE);
		backText.setText("修改姓名");
		// Injection must follow setContentView, or the required views cannot be found.
		ButterKnife.inject(this);

	    uid = getIntent().getStringExtra("uid");
	    // Falls back to an empty field when no login user entity is cached.
	    userName = (AccountDataService.getInstance().getLoginUserEntity() == null ? "" : AccountDataService.getInstance().getLoginUserEntity().getUsername());
	    userNameEditText.setText(userName);
		
	}

	@OnClick(R.id.usernameEditBtn)
	public void usernameEditBtnClicked() {
		// This local shadows the field; it is the value sent to the server and later stored in the
		// cached entity.
		String userName = userNameEditText.getText().toString();
		// Empty input shows a prompt and sends no request.
		if (StringUtils.isEmpty(userName)) {
			AlertPromptManager.getInstance().showAutoDismiss("请输入您的名字!");
		}else {
			AlertPromptManager.getInstance().showLoadingWithMessage(
					AlterNameActivity.this, "数据提交中...");

			UserInfoApiManager.update_username(uid, userName,
					new JSONParserCompleteListener() {

						@Override
						public void ParserCompleteListener(
								HttpResponseEntity response, Object object) {
							// The loading prompt is dismissed first, whatever the outcome.
							AlertPromptManager.getInstance().hide();
							if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
								// On success the server's message text also travels in the
								// errorMsg field, so it is shown as confirmation.
								AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
                      		    // Updating the cached entity in place means later reads through
                      		    // AccountDataService see the new name without reloading.
                      		    AccountDataService.getInstance().getLoginUserEntity().setUsername(userName);
									Intent intent = new Intent("com.brirevan.update.user.info");
							         sendBroadcast(intent);
							} else  {
								if (response.getErrorMsg() != null) {
									AlertPromptManager.getInstance()
											.showAutoDismiss(
													response.getErrorMsg());
								}
								QQ360Log.e("AlterNameActivity.java", " 修改姓名失败: "+response.getErrorMsg());


							}
						}
					});

		}

	}
}

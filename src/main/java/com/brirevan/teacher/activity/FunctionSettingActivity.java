/*
 * Settings screen that shows the app version and the size of the external cache directory, clears
 * the image loader's disc cache, opens the about and welcome screens, and logs the user out. All
 * four rows share one click handler that dispatches on view id. Logout asks for confirmation
 * first. It then either tells the server or, when offline, only logs out locally. Each completed
 * logout opens LoginActivity and then calls ActivityHelper's finishAllActivity.
 */
package com.brirevan.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirevan.chat.network.utils.XMPPManager;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.ActivityHelper;
import com.brirevan.common.utils.FileExploer;
import com.brirevan.common.utils.LocalConfigManager;
import com.brirevan.common.utils.NetworkUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.VersionUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.listener.DialogButtonOnClickedListener;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

/**
 * 功能设置界面
 * 
 */
public class FunctionSettingActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_AboutWe;// 关于我们
	private RelativeLayout rl_Quit;// 退出
	private RelativeLayout rl_Share;// 欢迎界面
	private RelativeLayout rl_cache;// 清理缓存
	private TextView versionText;// 版本号
	private TextView cacheSizeText;// 缓存
	/**
	 * Absolute path from getExternalCacheDir, read once in onCreate and reused to recompute the
	 * displayed size after clearing.
	 */
	private String cachePath;// 缓存目录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_functionsetting);
		backText.setVisibility(View.VISIBLE);
		backText.setText("功能设置");
		rl_AboutWe = (RelativeLayout) findViewById(R.id.rl_about_we);// 关于我们
		rl_Quit = (RelativeLayout) findViewById(R.id.rl_quit);// 退出登录
		rl_Share = (RelativeLayout) findViewById(R.id.rl_share);// 欢迎界面
		rl_cache = (RelativeLayout) findViewById(R.id.cacheLayout);// 清理缓存
		versionText = (TextView) findViewById(R.id.verionsText);// 版本号
		versionText.setText(VersionUtils.getVersionName(this));// 增加版本号
		cacheSizeText = (TextView) findViewById(R.id.cacheSizeText);// 缓存字节数
		cachePath = getExternalCacheDir().getAbsolutePath();// 获取缓存地址
		QQ360Log.e("缓存目录为：", "cache Path:" + cachePath);
		cacheSizeText.setText(FileExploer.getAutoFileOrFilesSize(cachePath));// 增加到TextView中去
		rl_Quit.setOnClickListener(this);// 退出登录
		rl_AboutWe.setOnClickListener(this);// 关于我们
		rl_Share.setOnClickListener(this);// 欢迎界面
		rl_cache.setOnClickListener(this);// 清理缓存
	}

	@Override
	public void onClick(View v) {
		QQ360Log.e("FunctionSettingActivity", "功能设置" + v.getId());
		switch (v.getId()) {
		case R.id.cacheLayout:
			// The clear call is made inline between showing and hiding the prompt, and the
			// displayed size is read again right after it.
			AlertPromptManager.getInstance().showLoadingWithMessage(this, "清除缓存中...");
			ImageLoader.getInstance().clearDiscCache();
			AlertPromptManager.getInstance().hide();
			cacheSizeText.setText(FileExploer.getAutoFileOrFilesSize(cachePath));// 刷新缓存字节数
			break;
		case R.id.rl_about_we:
			Intent aboutWeIntent = new Intent(this, AboutWeActivity.class);
			startActivity(aboutWeIntent);
			break;
		case R.id.rl_share:
			Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
			startActivity(welcomeIntent);
			break;
		case R.id.rl_quit:
			logout();
			break;
		default:
			break;
		}
	}

	private void logout() {
		AlertPromptManager.getInstance().showAlertDialogWithText(this, "提示", "确认注销当前账号?", "再留会", "马上退出",
				new DialogButtonOnClickedListener() {
					@Override
					public void onOkBtnClick() {
						// When offline the server is skipped entirely: the else branch below logs
						// out of IM, stores key_of_logout_flag and goes to login.
						if (NetworkUtils.isNetworkAvailable(FunctionSettingActivity.this)) {
							AlertPromptManager.getInstance().showLoadingWithMessage(FunctionSettingActivity.this,
									"注销中...");
							// The request uses the user id held by the AccountDataService
							// singleton. The callback hides the loading prompt first, whatever the
							// result.
							AccountDataService.logout(AccountDataService.getInstance().getLoginUserid(),
									new JSONParserCompleteListener() {
										@Override
										public void ParserCompleteListener(HttpResponseEntity result, Object data) {
											AlertPromptManager.getInstance().hide();
											// On server success the IM session is closed.
											// LoginActivity is then started before
											// finishAllActivity is called, so login is opened
											// ahead of the rest being finished.
											if (result.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
												XMPPManager.getInstance().logoutIM();
												Intent intent = new Intent(FunctionSettingActivity.this, LoginActivity.class);
												startActivity(intent);
												ActivityHelper.getInstance().finishAllActivity();
											} else {
												if (result.getErrorMsg() != null)
													AlertPromptManager.getInstance().showAutoDismiss(
															result.getErrorMsg());
												// A network-error response is handled like the
												// offline case, including the logout flag. Any other
												// failure only shows the message and leaves this
												// screen open.
												if (result.getResponseCode() == Constant.ResponseCode.ResponseCodeNetworkError) {
													XMPPManager.getInstance().logoutIM();
													LocalConfigManager.saveSecureBoolean(FunctionSettingActivity.this, "key_of_logout_flag",
															true);
													Intent intent = new Intent(FunctionSettingActivity.this,
															LoginActivity.class);
													startActivity(intent);
													ActivityHelper.getInstance().finishAllActivity();
												}
											}
										}
									});
						} else {
							XMPPManager.getInstance().logoutIM();
							LocalConfigManager.saveSecureBoolean(FunctionSettingActivity.this, "key_of_logout_flag",
									true);
							Intent intent = new Intent(FunctionSettingActivity.this, LoginActivity.class);
							startActivity(intent);
							ActivityHelper.getInstance().finishAllActivity();
						}
					}

					// Cancelling does nothing here.
					@Override
					public void onCancelBtnClick() {
					}
				});
	}
}

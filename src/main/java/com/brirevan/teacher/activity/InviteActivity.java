/*
 * Prompts the user to invite family and set photos. It pops a reminder dialog straight away in
 * onCreate, and both the dialog's positive button and the finish row open MainActivity.
 */
package com.brirevan.teacher.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.teacher.R;

/**
 * 邀请家长界面
 * 
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_finish;// 完成邀请并设置头像
	private AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
		rl_finish.setOnClickListener(this);
		QQ360Log.e("InviteActivity", "邀请并设置头像");
		// The dialog is built and shown inline and not kept. The negative button has a null
		// listener, so it only dismisses the dialog and leaves the user on this screen.
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setIcon(R.drawable.aler_icon)
				.setMessage("您未设置孩子的头像\n" + "您未设置自己的头像\n" + "您未邀请家人").setPositiveButton("稍后完善", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent dialogintent = new Intent(InviteActivity.this, MainActivity.class);
						startActivity(dialogintent);
					}
				}).setNegativeButton("完善资料", null).show();
	}

	// 邀请家长
	@Override
	public void onClick(View v) {
		QQ360Log.e("InviteActivity", "邀请家人" + v.getId());
		switch (v.getId()) {
		case R.id.rl_finish:
			// Same destination as the dialog's positive button.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}

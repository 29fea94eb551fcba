/*
 * Shows one user's name and avatar from the extras set by the caller, as GroupDetalisActivity sets
 * them, and lets the viewer open a one-to-one chat. The send button forwards the shown user and
 * the logged-in identity to ChatWindowActivity with chattype "chat".
 */
package com.brirevan.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qq360.im.R;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.view.RoundImageView;

public class UserInfoActivity extends BaseActivity {

	private RoundImageView avatarImageView;
	private TextView nameText;
	private Button sendMsgBtn;
	private String userJID, userName, loginUid, loginName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initActionBar();
		userJID = getIntent().getStringExtra("user");
		userName = getIntent().getStringExtra("username");
		loginUid = getIntent().getStringExtra("loginuid");
		loginName = getIntent().getStringExtra("loginusername");
		avatarImageView = (RoundImageView) findViewById(R.id.avatarImageView);
		nameText = (TextView) findViewById(R.id.userNameText);
		sendMsgBtn = (Button) findViewById(R.id.sendMsgBtn);
		nameText.setText(userName);
		// The avatar is looked up by the user JID after StringUtils.filterAtChar.
		ImageLoadUtils.getInstance().loadAvarar(
				StringUtils.filterAtChar(userJID), avatarImageView);

		sendMsgBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserInfoActivity.this,
						ChatWindowActivity.class);
				// Keys here are capitalized ("User", "LoginUid"), unlike the lowercase keys this
				// activity reads, so the two sets are not interchangeable.
				intent.putExtra("User", userJID);
				intent.putExtra("chattype", "chat");
				intent.putExtra("Username", userName);
				intent.putExtra("LoginUid", loginUid);
				intent.putExtra("LoginUserName", loginName);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
	}

	private void initActionBar() {
		backText.setVisibility(View.VISIBLE);
		backText.setText("个人信息");
		// The back text closes the screen with a slide to the right.
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserInfoActivity.this.finish();
				UserInfoActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);

			}
		});
	}

}

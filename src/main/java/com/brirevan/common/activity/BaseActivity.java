/*
 * Base activity for these screens: it installs a custom action bar layout, looks up its title,
 * back and button views into public fields for subclasses, registers itself with ActivityHelper,
 * and reports resume and pause to Umeng analytics. Subclasses must call super.onCreate before
 * touching any of these fields.
 */
package com.brirevan.common.activity;

import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brirevan.common.library.R;
import com.brirevan.common.utils.ActivityHelper;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends ActionBarActivity{
	public Application app;
	
	/**
	 * 标题
	 */
	public TextView titleText;
	/**
	 * 右边文字显示框
	 */
	public TextView rightText;
	/**
	 * 右边按钮
	 */
	public ImageButton rightButton;
	/**
	 * 左边按钮
	 */
	public ImageButton leftButton;
	
	public TextView LoginTitle;
	public TextView backText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows only the custom view, so the layout set next replaces the default title bar.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.qq360_actionbar);

		// 加入activity到堆栈
		ActivityHelper.getInstance().addActivity(this);
		app = getApplication();

		
		
		backText = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.backTitle);

		titleText = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.actionBarTitle);
		
		LoginTitle = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.LoginTitle);
		
		// The title starts hidden and the right-side controls start gone; subclasses make visible
		// what they use.
		titleText.setVisibility(View.INVISIBLE);
		rightText = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.rigthText);
		rightButton = (ImageButton) getSupportActionBar().getCustomView()
				.findViewById(R.id.rightBtn);
		leftButton = (ImageButton) getSupportActionBar().getCustomView()
				.findViewById(R.id.leftBtn);
		rightButton.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);

		// The default back action is a plain finish; subclasses may replace this listener.
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so Umeng can time each session on this screen.
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	

}

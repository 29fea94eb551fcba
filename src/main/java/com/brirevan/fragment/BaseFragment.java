package com.brirevan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brirevan.common.library.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Base fragment that, once its activity exists, finds the title, side texts and side buttons
 * inside the support action bar's custom view, and reports page start and end to Umeng analytics
 * on resume and pause.
 */
public class BaseFragment extends Fragment {
	protected TextView backText; // 返回层两侧的文字
	protected TextView titleText; // 标题文字
	protected TextView rightText;// 右侧的文字
	public ImageButton rightButton;// 右侧按钮

	public ImageButton leftButton;// 左侧按钮

	/**
	 * Needs the host to be an ActionBarActivity whose action bar has a custom view, or the cast or
	 * getCustomView() fails. The five view fields stay null until this runs.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ActionBarActivity ab = (ActionBarActivity) getActivity();
		backText = (TextView) ab.getSupportActionBar().getCustomView()
				.findViewById(R.id.backTitle);

		titleText = (TextView) ab.getSupportActionBar().getCustomView()
				.findViewById(R.id.actionBarTitle);

		rightText = (TextView) ab.getSupportActionBar().getCustomView()
				.findViewById(R.id.rigthText);

		rightButton = (ImageButton) ab.getSupportActionBar().getCustomView()
				.findViewById(R.id.rightBtn);

		leftButton = (ImageButton) ab.getSupportActionBar().getCustomView()
				.findViewById(R.id.leftBtn);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onResume() {
		super.onResume(); 
		// Every subclass reports under the same page name "MainScreen", paired with onPageEnd in
		// onPause.
		MobclickAgent.onPageStart("MainScreen"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen"); //统计页面
	}
	
}

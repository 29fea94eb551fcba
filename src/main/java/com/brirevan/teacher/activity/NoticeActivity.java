/*
 * Notices screen: sets the header text and makes the notice row open WebViewActivity.
 */
package com.brirevan.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.activity.WebViewActivity;
import com.brirevan.teacher.R;

public class NoticeActivity extends BaseActivity {

	private LinearLayout ll_notice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		backText.setVisibility(View.VISIBLE);
		backText.setText("新闻动态");
		// The row is looked up only after setContentView, because before that the layout is not
		// attached and findViewById would find nothing.
		ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
		// Tapping the notice row opens the web page screen without any extras.
		ll_notice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(NoticeActivity.this,WebViewActivity.class));
			}
		});
	}
}

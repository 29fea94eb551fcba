/*
 * Static screen that shows the activity_aboutwe layout and labels the shared back control with its
 * title.
 */
package com.brirevan.teacher.activity;

import android.os.Bundle;
import android.view.View;

import com.brirevan.common.activity.BaseActivity;
import com.brirevan.teacher.R;

public class AboutWeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutwe);
		backText.setVisibility(View.VISIBLE);
		backText.setText("关于我们");
	}

}

/*
 * Shows the class members as swipeable pages with a tab strip above them, and sets up an inherited
 * back label that finishes the screen with the push_right animations. onCreate inflates the
 * layout, configures the inherited action-bar views, then links the tab strip to the pager.
 */
package com.brirevan.teacher.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.teacher.R;
import com.brirevan.teacher.adapter.ClassMemberPagerAdapter;

/**
 * 班级成员分页显示界面
 * 
 */

public class ClassMemberContainerActivity extends BaseActivity {
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private ClassMemberPagerAdapter pageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_class_member_container);
		initActionBar();
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// 修改字体大小
		tabs.setTextSize(17);
		pager = (ViewPager) findViewById(R.id.pager);
		pageAdapter = new ClassMemberPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pageAdapter);
		// Must come after setAdapter, because the tab strip builds its tabs from the pager's
		// adapter and fails if none is set.
		tabs.setViewPager(pager);
	}

	private void initActionBar() {
		backText.setText("班级成员");
		backText.setVisibility(View.VISIBLE);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassMemberContainerActivity.this.finish();
				ClassMemberContainerActivity.this.overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		rightButton.setVisibility(View.GONE);
	}

}

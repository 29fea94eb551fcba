/*
 * Hosts the class album pages as swipeable tabs, with a ViewPager fed by a ClassAlbumsPagerAdapter
 * and a tab strip tied to it. The action bar shows a back control, and a camera button opens the
 * album posting screen.
 */
package com.brirevan.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.teacher.R;
import com.brirevan.teacher.adapter.ClassAlbumsPagerAdapter;

public class ClassAlbumsContainerActivity extends BaseActivity
{

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private ClassAlbumsPagerAdapter pageAdapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The back text is set to "班级相册" here and again in initActionBar.
		backText.setVisibility(View.VISIBLE);
		backText.setText("班级相册");
		titleText.setVisibility(View.INVISIBLE);
		setContentView(R.layout.activity_class_albums_container);
		initActionBar();
		
		tabs 	= (PagerSlidingTabStrip)findViewById(R.id.tabs);
		// The tab label text size is set to 17.
		tabs.setTextSize(17);
		pager 	= (ViewPager)findViewById(R.id.pager);
		pageAdapter = new ClassAlbumsPagerAdapter(getSupportFragmentManager());
		// The adapter must be attached before setViewPager, because the tab strip reads its tabs
		// from the pager's adapter.
		pager.setAdapter(pageAdapter);
		tabs.setViewPager(pager);
	}
	
	private void initActionBar()
	{
		titleText.setText("班级相册");
		backText.setVisibility(View.VISIBLE);
		backText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.pic_take_from_camera);
		// Opens the posting screen with an upward slide, the same entry as the article posting
		// screen.
		rightButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(ClassAlbumsContainerActivity.this,PostClassAlbumsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);
			}
		});
	}
}

/*
 * Shows one child's albums. It reads the child id and name from the launching intent, uses the
 * name as the back label, and puts a ChildAlbumsFragment for that id into main_layout.
 */
package com.brirevan.teacher.activity;

import android.os.Bundle;
import android.view.View;

import com.brirevan.common.activity.BaseActivity;
import com.brirevan.teacher.R;
import com.brirevan.teacher.fragment.ChildAlbumsFragment;

public class AlbumsActivity extends BaseActivity {

	private String childId;
	private String childName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ablums);

		// The intent must carry extras; with none, getExtras() returns null and this line throws.
		childId = getIntent().getExtras().getString("childid");
		childName = getIntent().getExtras().getString("childname");
		// Called after childName is read because it uses that value as the back label.
		initActionBar();

		ChildAlbumsFragment fragment = ChildAlbumsFragment.newInstance(childId);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.main_layout,fragment)
				.commit();
	}

	private void initActionBar() {
		backText.setVisibility(View.VISIBLE);
		backText.setText(childName);
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlbumsActivity.this.finish();
				// Slides out to the right instead of using the default close animation.
				AlbumsActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				
			}
		});
	}

}

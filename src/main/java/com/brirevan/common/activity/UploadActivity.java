/*
 * Shows the shared upload task list and redraws it whenever an upload's status changes. The
 * adapter wraps the static AlbumsUpLoadManager.albumsUploadManagerList directly, so this screen
 * keeps no copy of its own. A receiver registered in onResume and removed in onPause calls
 * notifyDataSetChanged on each status-change broadcast. Refreshes therefore happen only while the
 * screen is in the foreground.
 */
package com.brirevan.common.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brirevan.adapter.AlbumsUpLoadManagerListAdatper;
import com.brirevan.api.manager.AlbumsUpLoadManager;
import com.brirevan.common.library.R;

public class UploadActivity extends BaseActivity{

	private ListView listview;
	private AlbumsUpLoadManagerListAdatper albumsUpLoadManagerAdatper;
	private UploadActivitySuccessReciver	uploadStatusReciver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		backText.setVisibility(View.VISIBLE);
		backText.setText("上传任务");
		listview = (ListView) findViewById(R.id.uploadtaskList);

		albumsUpLoadManagerAdatper = new AlbumsUpLoadManagerListAdatper(
				AlbumsUpLoadManager.albumsUploadManagerList, this);
		listview.setAdapter(albumsUpLoadManagerAdatper);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A fresh receiver is made on each resume. onPause must unregister this same instance,
		// because unregistering one that is not registered throws IllegalArgumentException.
		uploadStatusReciver = new UploadActivitySuccessReciver();
		IntentFilter filter = new IntentFilter(
				"com.brirevan.uploadtask.upload.statuschange");
		registerReceiver(uploadStatusReciver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(uploadStatusReciver);
	}
	private class UploadActivitySuccessReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com.brirevan.uploadtask.upload.statuschange")) {
				albumsUpLoadManagerAdatper.notifyDataSetChanged();
			}
		}
	}
}

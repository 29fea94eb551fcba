/*
 * Browses external storage one folder at a time. showFolder lists a folder into the ListView and
 * remembers both the folder and the File array behind the rows. A tap uses that same array either
 * to open a folder or to return a file. Back climbs to the parent folder until the storage root,
 * where it leaves the activity.
 */
package com.brirevan.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qq360.im.R;
import com.brirevan.common.activity.BaseActivity;

import java.io.File;
import java.util.Arrays;

/**
 * Picks a file to send in a chat: lists the folders and files on external storage. A folder opens
 * on a tap, back goes up again, and a file is handed back as the extras "Path" and "Name".
 */
public class SelectFileActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private File folder;
	private File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_listview);
		backText.setVisibility(View.VISIBLE);
		backText.setText("选择文件");
		listView = (ListView) findViewById(R.id.commonListview);
		listView.setOnItemClickListener(this);
		showFolder(Environment.getExternalStorageDirectory());
	}

	private void showFolder(File dir) {
		folder = dir;
		// listFiles returns null when the folder cannot be read, so an empty array is used and the
		// list simply shows nothing.
		files = dir.listFiles();
		if (files == null) {
			files = new File[0];
		}
		// File compares by path, so the entries come out in name order within the folder, with
		// folders and files mixed.
		Arrays.sort(files);
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			// The trailing slash marks folders in the shown name only; files keeps the real File
			// objects.
			names[i] = files[i].isDirectory() ? files[i].getName() + "/" : files[i].getName();
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes files, and it matches the names in the adapter because both were built
		// in the same showFolder call.
		File file = files[position];
		if (file.isDirectory()) {
			showFolder(file);
			return;
		}
		Intent data = new Intent();
		data.putExtra("Path", file.getPath());
		data.putExtra("Name", file.getName());
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		// At the storage root, back acts normally and closes the picker without setting a result.
		if (folder.equals(Environment.getExternalStorageDirectory())) {
			super.onBackPressed();
		} else {
			showFolder(folder.getParentFile());
		}
	}
}

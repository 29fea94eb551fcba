/*
 * Full-screen viewer for a chat picture. A local path in the "imagerPath" extra is shown directly
 * in the zoom view. Otherwise a thumbnail decoded from the file path in "base64Str" shows while
 * the "filename" image loads through ImageLoadUtils.
 */
package com.brirevan.chat.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.qq360.im.R;
import com.brirevan.common.utils.BitmapUtils;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.view.ZoomImageView;
import com.brirevan.im.Constant;

public class ImageShower extends BaseActivity {

	private ZoomImageView imageView;
	private ImageView smoll_imger;
	private String imagerPath, filename, base64Str;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		initActionBar();
		imagerPath = getIntent().getStringExtra("imagerPath");
		filename = getIntent().getStringExtra("filename");
		base64Str = getIntent().getStringExtra("base64Str");
		imageView = (ZoomImageView) findViewById(R.id.chat_msg_imger);
		smoll_imger = (ImageView) findViewById(R.id.smoll_imger);
		// The "imagerPath" extra must be present; an empty string selects the
		// thumbnail-plus-remote branch.
		if (!imagerPath.equals("")) {
			smoll_imger.setVisibility(View.GONE);
			ImageLoadUtils.getInstance().loadImage("file://" + imagerPath,
					imageView);
		} else {
			// BitmapFactory.decodeFile treats base64Str as a file path, not as encoded image data.
			smoll_imger.setImageBitmap(BitmapFactory.decodeFile(base64Str,
					null));
			ImageLoadUtils.getInstance().loadImage(filename, imageView);
		}

	}

	private void initActionBar() {
		titleText.setText("图片查看");
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.push_right_out);
			}
		});
	}

	/**
	 * On message 1 the thumbnail is hidden and the zoom view shows Constant.File_Path plus
	 * filename, using a scale type chosen for that file.
	 */
	private Handler mHander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				smoll_imger.setVisibility(View.GONE);
				imageView.setScaleType(BitmapUtils.imageViewScaleType(ImageShower.this,
						Constant.File_Path + filename));
				imageView.setXDImageURI(Uri.parse("file://"
						+ Constant.File_Path + filename));
			}
		};
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action bar home button closes the viewer with a slide to the right.
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}

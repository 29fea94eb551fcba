/*
 * Previews a chosen photo before it is sent. onCreate compresses the source into
 * Constant.Image_Path plus imageName on a worker thread while a loading dialog blocks the screen.
 * The handler then shows the result and dismisses the dialog. Send returns a rotated, reduced copy
 * as Base64 together with the compressed path; cancel or back deletes the compressed file.
 */
package com.brirevan.chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.qq360.im.R;
import com.brirevan.common.utils.BitmapUtils;
import com.brirevan.chat.utils.FileUtils;
import com.brirevan.common.utils.ImageUtils;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.CompressImgerUtils;
import com.brirevan.common.view.ImageLoadingDialog;
import com.brirevan.common.view.ZoomImageView;
import com.brirevan.im.Constant;

import java.io.File;

public class PhotoExcessiveActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = PhotoExcessiveActivity.class.getSimpleName();
	private ZoomImageView excessive_imager;
	private String imageName, filePath;
	/**
	 * Destination of the compression and the path returned to the caller; cancel and back both
	 * remove this file.
	 */
	private String outPath;
	private Button cancelBto, sendBto;
	ImageLoadingDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_excessive_layout);
		initActionBar();
		excessive_imager = (ZoomImageView) findViewById(R.id.excessive_imager);
		imageName = getIntent().getStringExtra("imageName");
		filePath = getIntent().getStringExtra("filePath");

		cancelBto = (Button) findViewById(R.id.cancelBto);
		sendBto = (Button) findViewById(R.id.sendBto);
		cancelBto.setOnClickListener(this);
		sendBto.setOnClickListener(this);

		outPath = Constant.Image_Path + imageName;

		// An empty filePath means the image already sits at outPath, so compression reads and
		// writes the same file.
		if (filePath.equals(""))
			filePath = outPath;

		dialog = new ImageLoadingDialog(this);
		// Touches outside cannot close the dialog, so the user waits until the handler dismisses
		// it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				CompressImgerUtils.compressImageBySize(filePath, outPath);
				// The handler was created on the main thread, so the view update in handleMessage
				// runs there rather than on this worker.
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	private void initActionBar() {
		titleText.setText("返回");
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.push_right_out);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancelBto) {
			File file = new File(outPath);
			if (file.exists()) {
				file.delete();
			}
			finish();
		} else if (v.getId() == R.id.sendBto) {
			// The sent bitmap is built from the original filePath, not from the compressed file at
			// outPath.
			Bitmap newBitmap = CompressImgerUtils
					.compressMinImager(filePath);

			// imageName must contain a dot; the cache name drops the extension, so "a.jpg" becomes
			// Constant.Cache_Path plus "a".
			String cacehPath = Constant.Cache_Path
					+ imageName.substring(0, imageName.indexOf("."));

			// Turns the bitmap by the degree BitmapUtils.readPictureDegree reports for the source
			// file before it is saved and encoded.
			int degree = BitmapUtils.readPictureDegree(filePath);
			newBitmap = BitmapUtils.rotateBitmapByDegree(
					newBitmap, degree);
			BitmapUtils.saveImg(newBitmap, cacehPath);

			String base64 = ImageUtils.imgToBase64(newBitmap);
			Intent intent = new Intent();
			// The "cacehPath" extra carries outPath, the compressed file, while the Base64 text
			// comes from the rotated bitmap.
			intent.putExtra("cacehPath", outPath);
			intent.putExtra("base64", base64);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				excessive_imager.setScaleType(BitmapUtils.imageViewScaleType(
						PhotoExcessiveActivity.this, outPath));
				excessive_imager.setXDImageURI(Uri.parse("file://" + outPath));
			}
			// Dismissed for every message, so any message ends the wait.
			dialog.dismiss();
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back deletes the file at outPath and closes the activity; other keys keep the preview.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FileUtils.deleteCacheFile(outPath, "");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * Profile screen for the logged-in user that shows avatar, name and account from
 * AccountDataService and routes taps to avatar, name or password changes. An avatar change chains
 * activity results. The picker dialog starts the camera with request 5001 or a local image picker
 * whose result is handled as 5002. Both pass a file path to CropAvatarActivity with request 5003,
 * and the 5003 result shows the cropped file and broadcasts a user-info update. imagePathForCamera
 * carries the camera file path from starting the capture to its result.
 */
package com.brirevan.teacher.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.utils.FileExploer;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.activity.CropAvatarActivity;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.ImageUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.im.Constant;
import com.brirevan.teacher.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * 用户资料
 * 
 */
public class UserDataActivity extends BaseActivity implements View.OnClickListener {
	private RoundImageView iv_head;
	private RelativeLayout rl_head, rl_alter_name, rl_alter_password;
	private AlertDialog dialog;
	/**
	 * Set only when the camera option is chosen, and read when result 5001 arrives.
	 */
	private String imagePathForCamera;
	private TextView usernameTextView;
	private TextView phoneTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ueser_data);
		backText.setVisibility(View.VISIBLE);
		backText.setText("个人资料");
		iv_head = (RoundImageView) findViewById(R.id.iv_head_photo);
		rl_head = (RelativeLayout) findViewById(R.id.rl_head_photo);
		rl_alter_name = (RelativeLayout) findViewById(R.id.rl_alter_name);
		rl_alter_password = (RelativeLayout) findViewById(R.id.rl_alter_password);
		usernameTextView = (TextView) findViewById(R.id.username);
		phoneTextView = (TextView) findViewById(R.id.phone);
		rl_head.setOnClickListener(this);
		rl_alter_name.setOnClickListener(this);
		rl_alter_password.setOnClickListener(this);
		ImageLoadUtils.getInstance().loadAvarar(AccountDataService.getInstance().getLoginUserEntity().getUid() + "", iv_head);
		usernameTextView.setText(AccountDataService.getInstance().getLoginUserEntity().getUsername());
		phoneTextView.setText(AccountDataService.getInstance().getLoginUserEntity().getAccount());
	}

	public void showImagePickDialog() {
		final String[] items = new String[] { "拍照", "从手机中选择" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					// The file name is the image directory plus DateUtils.getDate() plus ".jpg";
					// the directory is created before the camera is asked to write there.
					imagePathForCamera = Constant.Image_Path + DateUtils.getDate() + ".jpg";
					FileExploer.createPath(Constant.Image_Path);
					File file = new File(imagePathForCamera);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// With EXTRA_OUTPUT set, the camera writes the image to this file, so the 5001
					// branch takes its path from imagePathForCamera and not from the result
					// intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					UserDataActivity.this.startActivityForResult(intent, 5001);
					break;
				case 1:
					ImageUtils.openLocalImage(UserDataActivity.this);
					break;
				default:
					break;
				}
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any cancelled child screen, whether camera, picker or crop, ends here with no change.
		if (resultCode == RESULT_CANCELED)
			return;
		switch (requestCode) {
		// 从相册选择
		case 5002:
			// A result without an intent or without a content URI is ignored.
			if (data != null && data.getData() != null) {

				Uri originalUri = data.getData();
				QQ360Log.e("我到这晨", "文件名为" + getPath(originalUri));
				// getPath queries the resolver again here; it can return null when the URI has no
				// DATA column or row, and that value is passed on as is.
				String path = getPath(originalUri);
				Intent intent = new Intent(UserDataActivity.this, CropAvatarActivity.class);
				intent.putExtra("path", path);
				startActivityForResult(intent, 5003);

			}
			break;
		// 拍照
		case 5001:
			Intent intent = new Intent(UserDataActivity.this, CropAvatarActivity.class);
			intent.putExtra("path", imagePathForCamera);
			startActivityForResult(intent, 5003);
			break;
		// 裁剪完成
		case 5003:
			// The crop screen returns the saved file's path under "path", and the bitmap is
			// decoded straight from that file.
			String path = data.getStringExtra("path");
			iv_head.setImageBitmap(getLoacalBitmap(path));
			// Other screens that listen for this action can refresh the user's info after the
			// avatar changes.
			sendBroadcast(new Intent("com.brirevan.update.user.info"));
			break;
		default:
			break;
		}
	}

	/**
	 * Resolves a content URI to a file path through the DATA column, reading the first row; null
	 * when there is no such column or row (the crop screen then asks for another pick).
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null)
			return null;
		int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

		String path = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
		cursor.close();
		return path;
	}

	/**
	 * Decodes the whole file into a Bitmap at full size; a missing file prints the stack trace and
	 * returns null to the caller.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		try {
			FileInputStream fis = new FileInputStream(url);
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_head_photo:
			showImagePickDialog();
			break;
		case R.id.rl_alter_name:
			Intent intent = new Intent(UserDataActivity.this, AlterNameActivity.class);
			// The name and password screens both receive the login uid as a string under "uid".
			intent.putExtra("uid", AccountDataService.getInstance().getLoginUserEntity().getUid().toString());
			startActivity(intent);
			break;
		case R.id.rl_alter_password:
			Intent pass = new Intent(UserDataActivity.this, AlterPassWordActivity.class);
			pass.putExtra("uid", AccountDataService.getInstance().getLoginUserEntity().getUid().toString());
			startActivity(pass);
			break;
		}
	}
}

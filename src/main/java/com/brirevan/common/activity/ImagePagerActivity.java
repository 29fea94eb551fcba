/*
 * Shows a list of image URLs from the intent as swipeable pages, one ImageDetailFragment per
 * entry, starting at the index passed in. onCreate copies the URLs into selectArrays, which the
 * adapter holds and the delete button edits in place, and the page-change listener keeps
 * currentPosition and the title in step. In normal mode the right text starts a background thread
 * that downloads the current URL into mBitmap, and the handler then writes it to external storage
 * on the UI thread. With the "filter" extra set, pages can be deleted instead and the remaining
 * list is returned as the "select" result.
 */
package com.brirevan.common.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.Constant;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.FileExploer;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.view.AlertPromptManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import uk.co.senab.photoview.scrollerproxy.HackyViewPager;
import uk.co.senab.photoview.scrollerproxy.ImageDetailFragment;

/**
 * 图片放大器
 */
public class ImagePagerActivity extends BaseActivity {
	private static final String STATE_POSITION = "STATE_POSITION";
	/**
	 * Callers pass the URL list under this key as an ArrayList<String> and the start index under
	 * EXTRA_IMAGE_INDEX; a missing list gives an empty pager and a missing index gives page 0.
	 */
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";

	private HackyViewPager mPager;
	private int pagerPosition;
	private TextView indicator;
	private ArrayList<String> selectArrays;
	private ImagePagerAdapter mAdapter;
	/**
	 * Index of the page last selected; the save thread reads it to pick which URL to download.
	 */
	private int currentPosition;
	/**
	 * Set from the boolean extra "filter"; switches the screen between save mode and pick/delete
	 * mode.
	 */
	private boolean isForFilterImage;

	/**
	 * Written by the save thread and read by the handler after message 1; null means the download
	 * or decode gave no image.
	 */
	private Bitmap mBitmap;
	/**
	 * Runs on the thread that created the activity. It shows the toast and writes the file there
	 * after the background fetch posts message 1, or tells of the failure when no bitmap came.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (mBitmap == null) {
					AlertPromptManager.getInstance().showAutoDismiss("相片保存失败");
					break;
				}
				AlertPromptManager.getInstance().showAutoDismiss(
						"相片已保存到'QinQin360'目录");

				saveImageToGallery(ImagePagerActivity.this, mBitmap);

				break;
			}
			super.handleMessage(msg);
		}
	};
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			{
				// 当前位置
				String filePath = selectArrays.get(currentPosition);
				QQ360Log.e("", filePath + "");
				mBitmap = null; // not the bitmap of an earlier save
				try {
					// 这个一定要在子线程中进行
					mBitmap = BitmapFactory
							.decodeStream(getImageStream(filePath));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent whether or not decoding succeeded, so the handler reports an outcome for
				// every save tap.
				handler.sendEmptyMessage(1);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);

		pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		isForFilterImage = getIntent().getBooleanExtra("filter", false);
		ArrayList<String> urls = getIntent().getStringArrayListExtra(
				EXTRA_IMAGE_URLS);
		// The URLs go into a list owned by this activity, so removals in filter mode act on it,
		// and a null extra simply leaves it empty.
		selectArrays = new ArrayList<String>();
		if (urls != null) {
			selectArrays.addAll(urls);
		}
		currentPosition = pagerPosition;
		mPager = (HackyViewPager) findViewById(R.id.pager);
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
				selectArrays);
		mPager.setAdapter(mAdapter);
		indicator = (TextView) findViewById(R.id.indicator);
		indicator.setVisibility(View.GONE);

		initActionBar();

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				CharSequence text = getString(R.string.viewpager_indicator,
						position + 1, mPager.getAdapter().getCount());
				// For position 2 of 5 pages the indicator string is formatted with 3 and 5.
				titleText.setText(text);
				currentPosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// A saved position overrides the intent index, so a recreated screen returns to the page
		// it was on.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		mPager.setCurrentItem(pagerPosition);
	}

	/**
	 * 初始化Actionbar
	 */
	private void initActionBar() {

		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		titleText.setText(text);
		titleText.setVisibility(View.VISIBLE);
		leftButton.setVisibility(View.VISIBLE);
		// The save text shows only in normal mode; in filter mode the left button becomes a
		// confirm button that returns the list.
		rightText.setVisibility(isForFilterImage ? View.GONE : View.VISIBLE);
		rightText.setText("保存本地");

		if (isForFilterImage) {
			leftButton.setImageResource(R.drawable.sure_btn_selector);
		} else {
			leftButton.setImageResource(R.drawable.arrow_back);
		}

		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 保存一张图片
				Thread thread = new Thread(runnable);
				thread.start();
			}
		});

		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isForFilterImage) {
					pickerImageDone();
				} else {
					finish();
				}
			}
		});

		if (isForFilterImage) {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setImageResource(R.drawable.delete_btn_selector);
		} else {
			rightButton.setVisibility(View.GONE);
			rightButton.setImageResource(R.drawable.save_local);
		}

		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (isForFilterImage) {
					// Deleting the last of 3 pages (index 2) leaves size 2, so tmpIndex drops to
					// 1; deleting index 0 keeps 0, which is now the old second image. Removing the
					// only page returns an empty selection at once.
					int tmpIndex = mPager.getCurrentItem();
					selectArrays.remove(mPager.getCurrentItem());
					if (selectArrays.size() == 0) {
						pickerImageDone();
						return;
					}

					if (tmpIndex == selectArrays.size()) {
						tmpIndex--;
					}
					// A new adapter is set so the pager asks for its pages again from the
					// shortened list.
					mAdapter = null;
					mAdapter = new ImagePagerAdapter(
							getSupportFragmentManager(), selectArrays);
					mPager.setAdapter(mAdapter);

					mPager.setCurrentItem(tmpIndex, true);
					CharSequence text = getString(
							R.string.viewpager_indicator, tmpIndex + 1, mPager
									.getAdapter().getCount());
					titleText.setText(text);
				}
			}
		});
	}

	/**
	 * 下载图片流
	 * 
	 * @param path
	 * @return
	 * @throws Exception
	 */
	protected InputStream getImageStream(String path) throws Exception {
		// Opens an HTTP GET with a 10 second connect timeout and hands back the body stream on
		// status 200; any other status gives null. It blocks on the network, so it is called from
		// the save thread.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(10000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * 保存图片
	 * 
	 * @param context
	 * @param bmp
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"QQ360");
		// Files go into a QQ360 folder at the root of external storage, created here on the first
		// save.
		if (!appDir.exists()) {
			appDir.mkdir();
		}

		// Names come from the current time in milliseconds, so two saves share a name only within
		// the same millisecond.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Written as JPEG at quality 100, then the media scanner is told about the new file.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 最后通知图库更新
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ file.getAbsolutePath())));
	}

	/** 完成了图片选择 */
	private void pickerImageDone() {
		// Returns the current, possibly shortened, URL list under "select" with RESULT_OK and
		// closes the screen.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("select", selectArrays);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the visible page so onCreate can restore it after recreation.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * Builds one fragment per URL; fileList is the activity's selectArrays itself, so removals
	 * there reach the pager once a new adapter is set.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm,
				ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			String oldName = url.substring(url.lastIndexOf("/") + 1,
					url.length());
			if (FileExploer.isFileExist(Constant.File_Path, oldName)) {
				url = "file://" + Constant.File_Path + oldName;
			}
			return ImageDetailFragment.newInstance(url);
		}

	}
}

/*
 * Downloads an image from a URL on a new thread and decodes it into a Bitmap, handing the result
 * to a listener on that background thread; any failure is reported to analytics and delivered as
 * null.
 */
package com.brirevan.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brirevan.common.GlobalContext;
import com.brirevan.listener.ReadCompleteListener;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.URL;

public class LoadImageUtils {
	
	public static void loadBitmap(final String url,
			final ReadCompleteListener listener) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL myURL = new URL(url);
					InputStream is = myURL.openStream();
					Bitmap bitmap= BitmapFactory.decodeStream(is);
					// BitmapFactory returns null for undecodable data, so listeners must handle
					// null here too.
					listener.readCompleteListener(bitmap);
				} catch (Exception e) {
					MobclickAgent.reportError(GlobalContext.getInstance(), e);
					listener.readCompleteListener(null);
					e.printStackTrace();
				}
			}
		}).start();

	}
		
}

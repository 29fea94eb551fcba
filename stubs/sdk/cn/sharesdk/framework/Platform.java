/*
 * Stand-in for ShareSDK's Platform (the outside share SDK is not available here): share() hands
 * the parameters to no real client and reports back at once through the PlatformActionListener,
 * onComplete with ACTION_SHARE and the shared fields.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams sp) {
		// This never calls onError or onCancel, whereas ShareSDK reports failed and cancelled
		// shares through them.
		if (listener != null) listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(sp.fields));
	}

	/** The fields of one share. */
	public static class ShareParams {
		final HashMap<String, Object> fields = new HashMap<String, Object>();

		public void setText(String text) {
			fields.put("text", text);
		}

		public void setTitle(String title) {
			fields.put("title", title);
		}

		public void setImageData(Bitmap bitmap) {
			fields.put("imageData", bitmap);
		}

		public void setImagePath(String path) {
			fields.put("imagePath", path);
		}

		public void setImageUrl(String url) {
			fields.put("imageUrl", url);
		}

		public void setUrl(String url) {
			fields.put("url", url);
		}

		public void setShareType(int type) {
			fields.put("shareType", type);
		}
	}
}

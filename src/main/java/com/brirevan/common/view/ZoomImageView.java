/*
 * Shows a local image decoded at a reduced size, and lets the user pinch to zoom and drag with one
 * finger. Both gestures edit one shared Matrix, which startMatrix seeds from the current display
 * on first use and switches the view to MATRIX scaling. onTouchEvent feeds every event to the
 * scale detector and handles drags itself, tracking the last touch position.
 */
package com.brirevan.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片视图，用于查看聊天图片。
 */
public class ZoomImageView extends ImageView {

	/**
	 * Upper bound, in pixels, on the longer side of the decoded bitmap.
	 */
	private static final int MAX_SIDE = 2048;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float lastX, lastY;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				startMatrix();
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
						detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/** 显示本地图片（file:// Uri），按屏幕大小缩小解码 */
	public void setXDImageURI(Uri uri) {
		String path = uri.getPath();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image's size, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = 1;
		// The sample size doubles until the longer side fits: 5000×3000 goes 1→2 (2500)→4 (1250).
		// If the file cannot be read, the size is −1 and the loop stops at 1.
		while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > MAX_SIDE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		// If decoding fails, the image already shown stays.
		if (bitmap != null) {
			setImageBitmap(bitmap);
		}
	}

	/** 第一次缩放或拖动时，从当前显示的位置开始 */
	private void startMatrix() {
		if (getScaleType() != ScaleType.MATRIX) {
			// The current fitted matrix is copied first, so the image does not jump when the scale
			// type changes.
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event reaches the detector, so it can track pointers going down and up.
		scaleDetector.onTouchEvent(event);
		// Only single-finger moves outside a pinch drag the image.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
				&& !scaleDetector.isInProgress()) {
			startMatrix();
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			setImageMatrix(matrix);
		}
		// The last position updates on every event, so the first move after a touch-down is
		// measured from the down point.
		lastX = event.getX();
		lastY = event.getY();
		// Returning true keeps all events of a gesture coming to this view.
		return true;
	}
}

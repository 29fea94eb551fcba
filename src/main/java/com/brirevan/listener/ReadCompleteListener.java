package com.brirevan.listener;

import android.graphics.Bitmap;

/**
 * Receives the Bitmap produced when a read completes, or null when the read fails.
 */
public interface ReadCompleteListener {
	public void readCompleteListener(Bitmap bitmap);
}

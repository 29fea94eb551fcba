/*
 * Makes square thumbnails by cutting the centred square out of a bitmap and scaling it.
 */
package com.brirevan.common.utils;

import android.graphics.Bitmap;

/**
 * Crops pictures for grid cells.
 */
public class BitmapCut {

    /**
     * The centred square of the bitmap scaled to width x width; with recycle the source is freed
     * when a new bitmap was made.
     */
    public static Bitmap ImageCropWithWidth(Bitmap bitmap, int width, boolean recycle) {
        if (bitmap == null || width <= 0) {
            return bitmap;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For a 400x300 bitmap and width 100, side is 300 and the crop starts at (50, 0), giving
        // 300x300 and then 100x100.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        Bitmap scaled = Bitmap.createScaledBitmap(square, width, width, true);
        // createBitmap and createScaledBitmap may hand back their input, so the intermediate is
        // freed only when it is neither.
        if (square != bitmap && square != scaled) {
            square.recycle();
        }
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}

/*
 * Decodes photos at a power-of-two sample size bounded by a requested width and height, and writes
 * bitmaps as quality-90 JPEG files.
 */
package com.brirevan.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding a photo at a bounded size and saving a bitmap as a JPEG file.
 */
public class ImageTools {

    /** The image at path, scaled down by a power of two until it fits width x height; null when it can't be read. */
    public static Bitmap convertToBitmap(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // If the file can't be read, outWidth and outHeight are -1, so for positive bounds the
        // loop ends at once and the second decode returns null.
        int scale = 1;
        // Doubles while either dimension would still reach its bound after another halving:
        // 3000x2000 with 800x600 stops at 2, giving 1500x1000.
        while (opts.outWidth / (scale * 2) >= width || opts.outHeight / (scale * 2) >= height) {
            scale *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, opts);
    }

    /** Writes the bitmap to path as a JPEG, creating its folder. */
    public static void savePhotoToSDCard(Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            QQ360Log.e("ImageTools", QQ360Log.getStackTraceString(e));
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    QQ360Log.e("ImageTools", QQ360Log.getStackTraceString(e));
                }
            }
        }
    }
}

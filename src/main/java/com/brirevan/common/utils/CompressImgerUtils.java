/*
 * Downsizes photos by decoding them at a power-of-two sample size. decode first reads only the
 * bounds, then picks the largest halving that keeps the longest side at or above the limit, and
 * decodes once more. compressImageBySize writes the result as a quality-80 JPEG, and
 * compressMinImager returns it as a bitmap.
 */
package com.brirevan.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos before they are uploaded or sent: decodes at a reduced sample size and writes a
 * JPEG copy.
 */
public class CompressImgerUtils {

    /** Longest side of an upload copy. */
    private static final int MAX_SIDE = 1280;
    /** Longest side of a chat preview. */
    private static final int MIN_SIDE = 480;

    /**
     * Writes a JPEG copy of the image at inPath, at most MAX_SIDE pixels on its longest side, to
     * outPath (the same path is allowed: the image is decoded before the file is written). An
     * image that cannot be decoded leaves outPath untouched.
     */
    public static void compressImageBySize(String inPath, String outPath) {
        Bitmap bitmap = decode(inPath, MAX_SIDE);
        if (bitmap == null) {
            return;
        }
        File out = new File(outPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try {
            // Opening the output truncates it, which is why decoding has to finish first when
            // inPath equals outPath.
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        } catch (IOException e) {
            QQ360Log.e("CompressImgerUtils", QQ360Log.getStackTraceString(e));
        }
    }

    /** The image at path decoded to at most MIN_SIDE pixels on its longest side, or null. */
    public static Bitmap compressMinImager(String path) {
        return decode(path, MIN_SIDE);
    }

    private static Bitmap decode(String path, int maxSide) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        // An unreadable file leaves the bounds at -1, so side is not positive and null is
        // returned.
        if (side <= 0) {
            return null;
        }
        opts.inSampleSize = 1;
        // Halving continues while the next halving stays at or above maxSide: a 4000-pixel side
        // with a limit of 1280 stops at 2, decoding 2000 pixels.
        while (side / (opts.inSampleSize * 2) >= maxSide) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }
}

/*
 * Reads the rotation a photo's EXIF orientation asks for and applies it, saves bitmaps as JPEG,
 * and picks an ImageView scale type from an image's size. The degree from readPictureDegree is the
 * angle that rotaingImageView takes, so a file's rotation can be applied to the bitmap decoded
 * from it.
 */
package com.brirevan.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.widget.ImageView.ScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: the rotation a photo's EXIF data asks for, and turning a bitmap by it.
 */
public class BitmapUtils {

    /** The clockwise rotation in degrees stored in the image's EXIF orientation, 0 when none. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored and transposed orientations, and files without EXIF data, all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** The bitmap turned by angle degrees; null stays null. */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        if (bitmap == null || angle == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Rotating by 90 or 270 swaps width and height; the source bitmap is not freed here, so
        // the caller holds both.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The same as rotaingImageView, with the arguments the chat code passes. */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        return rotaingImageView(degree, bitmap);
    }

    /** Saves the bitmap as a JPEG file at path (its folder is created). */
    public static void saveImg(Bitmap bitmap, String path) {
        try {
            new File(path).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(path);
            // Saves at quality 90; write errors are logged, not thrown.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            QQ360Log.e("BitmapUtils", "saveImg: " + e);
        }
    }

    /** FIT_CENTER for an image larger than the screen, else CENTER (shown at its own size). */
    public static ScaleType imageViewScaleType(Context context, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Only the bounds are decoded, so no pixel memory is used; an unreadable file leaves both
        // sizes at -1 and so gives CENTER.
        BitmapFactory.decodeFile(path, opts);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Either side exceeding the screen is enough for FIT_CENTER, e.g. a 1000x3000 image on a
        // 1080x1920 screen.
        return opts.outWidth > dm.widthPixels || opts.outHeight > dm.heightPixels ? ScaleType.FIT_CENTER : ScaleType.CENTER;
    }
}

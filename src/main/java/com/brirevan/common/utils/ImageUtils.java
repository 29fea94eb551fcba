/*
 * Starts a gallery pick and converts images to and from base64. Bitmaps are JPEG-encoded at
 * quality 80 into single-line text. Incoming text is written to the cache folder only after it
 * decodes as an image.
 */
package com.brirevan.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Base64;

import com.brirevan.im.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Image picking helpers, and images as base64 text (chat thumbnails).
 */
public class ImageUtils {

    /** Opens the gallery to pick one image; the result comes back with request code 5002. */
    public static void openLocalImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The caller's onActivityResult must check for 5002 to receive the chosen image.
        activity.startActivityForResult(intent, 5002);
    }

    /** The bitmap as JPEG, in base64. */
    public static String imgToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Writes a base64 image to Cache_Path + name; its path, or null when it is no image. */
    public static String base64ToBitmap(String base64, String name) {
        try {
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            // The whole image is decoded only as a check; the file receives the original bytes,
            // not a re-encoding.
            if (BitmapFactory.decodeByteArray(data, 0, data.length) == null) {
                return null;
            }
            File file = new File(Constant.Cache_Path, name);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            return file.getPath();
        } catch (Exception e) {
            // Malformed base64 throws IllegalArgumentException, which lands here and gives null,
            // the same as for a non-image.
            return null;
        }
    }
}

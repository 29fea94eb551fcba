/*
 * Keeps one process-wide map from media id to thumbnail file path. putThumbnail fills it, and
 * getThumbnail reads it, falling back to the caller's path when the id is missing.
 */
package com.brirevan.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Thumbnails of the gallery's images by media id, filled when the photo folders are read.
 */
public class ThumbnailsUtil {

    private static final Map<Integer, String> thumbnails = new HashMap<Integer, String>();

    public static void putThumbnail(int imageId, String thumbnailPath) {
        // A later call for the same id replaces the path stored earlier.
        thumbnails.put(imageId, thumbnailPath);
    }

    /** The image's thumbnail as a file:// URI when the media store has one, else the image's own path. */
    public static String getThumbnail(int imageId, String path) {
        String thumbnail = thumbnails.get(imageId);
        // A stored path comes back prefixed with the file scheme; a path passed in by the caller
        // is returned unchanged.
        return thumbnail == null ? path : "file://" + thumbnail;
    }
}

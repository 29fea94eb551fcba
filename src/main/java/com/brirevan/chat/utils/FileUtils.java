/*
 * Deletes one cached file, given either as a folder and a name or as a whole path.
 */
package com.brirevan.chat.utils;

import java.io.File;

/**
 * Cached files of the chat and of the image compressor.
 */
public class FileUtils {

    /**
     * Deletes the cached file at path + name (name may be "" when path is the whole file path).
     */
    public static boolean deleteCacheFile(String path, String name) {
        if (path == null) {
            return false;
        }
        // This is plain concatenation, so path must end with a separator when name is non-empty.
        File file = new File(path + (name == null ? "" : name));
        // Folders and missing files are left alone and give false.
        return file.isFile() && file.delete();
    }
}

/*
 * Small file-system helpers: folder creation, external storage state, existence checks and
 * recursive size totals formatted for display.
 */
package com.brirevan.common.utils;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Local files: folders, existence and sizes.
 */
public class FileExploer {

    public static void createPath(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean isExistExstorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isFileExist(String dir, String name) {
        return new File(dir, name).exists();
    }

    /** The size in bytes of a file, or of everything below a folder. */
    public static long getFileSize(File file) {
        // A missing path is not a directory and its length() is 0, so it counts as 0 bytes.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles returns null for an unreadable folder, which then adds nothing.
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** The size of a file or folder as text, such as "1.25MB". */
    public static String getAutoFileOrFilesSize(String path) {
        long size = getFileSize(new File(path));
        DecimalFormat df = new DecimalFormat("#.00");
        // 1310720 bytes gives "1.25MB" and 512 gives "512B"; from 1024 up the value is at least 1,
        // so "#.00" always shows an integer digit.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "MB";
        }
        return df.format(size / 1073741824.0) + "GB";
    }
}

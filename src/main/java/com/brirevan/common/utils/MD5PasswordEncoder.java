package com.brirevan.common.utils;

import com.brirevan.chat.utils.MD5;

/**
 * Passwords are sent and stored as a 16-character MD5: the middle 16 hex digits of the 32.
 */
public class MD5PasswordEncoder {

    public static String parseStrToMd5L16(String str) {
        // Hashes the text to MD5 and keeps hex digits 8 through 23, 16 characters.
        return MD5.getMD5Str(str).substring(8, 24);
    }
}

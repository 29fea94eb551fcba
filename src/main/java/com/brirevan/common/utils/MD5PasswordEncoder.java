package com.brirevan.common.utils;

import java.security.MessageDigest;

/**
 * Passwords are sent and stored as a 16-character MD5: the middle 16 hex digits of the 32.
 */
public class MD5PasswordEncoder {

    public static String parseStrToMd5L16(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.substring(8, 24);
        } catch (Exception e) {
            return null;
        }
    }
}

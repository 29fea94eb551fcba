/*
 * Checks strings for emptiness and mobile-number form, and strips the domain from a JID.
 */
package com.brirevan.common.utils;

import java.util.regex.Pattern;

/**
 * String checks and conversions shared by the app and its chat module.
 */
public class StringUtils {

    /**
     * Matches eleven digits starting with 1 and a second digit from 3 to 9; "12345678901" fails on
     * its second digit.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobileNumber(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    /** The part of a JID before "@" (the user or room id). */
    public static String filterAtChar(String jid) {
        if (jid == null) {
            return null;
        }
        int at = jid.indexOf('@');
        // "1001@server/res" gives "1001"; text without "@" comes back whole.
        return at < 0 ? jid : jid.substring(0, at);
    }
}

/*
 * Forwards error messages and stack-trace text to Android's Log.
 */
package com.brirevan.common.utils;

import android.util.Log;

/**
 * The app's log.
 */
public class QQ360Log {

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }
}

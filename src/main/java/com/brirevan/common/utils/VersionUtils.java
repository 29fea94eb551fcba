/*
 * Reads the installed package's manifest version code and version name, returning a fixed default
 * when the lookup fails.
 */
package com.brirevan.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The installed app's version, from its manifest.
 */
public class VersionUtils {

    private static PackageInfo packageInfo(Context context) throws Exception {
        // Flags 0 asks for the basic package info only, which is enough for both version fields.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(packageInfo(context).versionCode);
        } catch (Exception e) {
            // Any failure, such as the package name not being found, yields the string "0" instead
            // of an exception.
            return "0";
        }
    }

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (Exception e) {
            // On failure the name falls back to an empty string.
            return "";
        }
    }
}

/*
 * Reports whether the active network is connected and names its type, both from
 * ConnectivityManager's active NetworkInfo.
 */
package com.brirevan.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no service or no active network this is null, which both callers treat as no
        // network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "WIFI", "MOBILE" and so on, or "" with no network. */
    public static String networkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Unlike isNetworkAvailable, this does not check isConnected, so a network that is still
        // connecting is named too.
        return info == null ? "" : info.getTypeName().toUpperCase();
    }
}

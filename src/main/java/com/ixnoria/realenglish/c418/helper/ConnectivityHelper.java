/*
 * Answers whether the device currently has a connected network, which screens check before they
 * send a request.
 */
package com.ixnoria.realenglish.c418.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The connectivity check the screens share.
 */
public class ConnectivityHelper {

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isConnectedToNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no default network; the check below treats that as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}

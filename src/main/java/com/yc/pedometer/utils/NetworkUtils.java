/*
 * Answers whether the phone has a connected network, through one lazily created instance that
 * keeps the application context.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static NetworkUtils instance;
    private final Context mContext;

    private NetworkUtils(Context context) {
        // The application context is held rather than the caller's, so the singleton does not keep
        // an activity alive.
        mContext = context.getApplicationContext();
    }

    public static NetworkUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtils(context);
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which reads as unavailable.
        return info != null && info.isConnected();
    }
}

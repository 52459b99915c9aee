/*
 * Logs under the tag "LogSports". The two-argument forms put the caller's tag and ": " before the
 * message.
 */
package com.yc.pedometer.log;

import android.util.Log;

public class LogSports {
    private static final String TAG = "LogSports";

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

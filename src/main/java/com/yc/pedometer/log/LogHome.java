package com.yc.pedometer.log;

import android.os.Build;
import android.util.Log;

/** Log of the home screens, under the tag "LogHome". */
public class LogHome {
    private static final String TAG = "LogHome";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    /** Logs the phone's maker, model and Android version. */
    public static void printAppPhoneMessage() {
        Log.i(TAG, "phone=" + Build.MANUFACTURER + " " + Build.MODEL + ", android=" + Build.VERSION.RELEASE
                + " (SDK " + Build.VERSION.SDK_INT + ")");
    }
}

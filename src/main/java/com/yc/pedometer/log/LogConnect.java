/*
 * Writes info lines to Logcat under the fixed tag "LogConnect".
 */
package com.yc.pedometer.log;

import android.util.Log;

public class LogConnect {

    public static void i(String msg) {
        Log.i("LogConnect", msg);
    }
}

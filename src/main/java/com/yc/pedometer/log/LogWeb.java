/*
 * Writes info lines to Logcat under the fixed tag "LogWeb".
 */
package com.yc.pedometer.log;

import android.util.Log;

public class LogWeb {

    public static void i(String msg) {
        Log.i("LogWeb", msg);
    }
}

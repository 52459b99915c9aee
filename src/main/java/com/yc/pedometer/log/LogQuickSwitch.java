/*
 * Writes info lines to Logcat under the fixed tag "LogQuickSwitch".
 */
package com.yc.pedometer.log;

import android.util.Log;

public class LogQuickSwitch {

    public static void i(String msg) {
        Log.i("LogQuickSwitch", msg);
    }
}

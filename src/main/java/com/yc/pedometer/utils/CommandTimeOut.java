/*
 * Keeps one Handler on the main looper for band command timeouts. cancelCommandTimeOut() drops
 * everything queued on it.
 */
package com.yc.pedometer.utils;

import android.os.Handler;
import android.os.Looper;

/** Holds the pending timeouts of commands sent to the band. */
public class CommandTimeOut {
    private static CommandTimeOut instance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static CommandTimeOut getInstance() {
        if (instance == null) {
            instance = new CommandTimeOut();
        }
        return instance;
    }

    public void cancelCommandTimeOut() {
        // A null token removes every pending callback and message on this handler, whatever posted
        // it.
        mHandler.removeCallbacksAndMessages(null);
    }
}

/*
 * Stand-in for the band maker's SDK (the band and its SDK can't be had): the commands written to
 * the band. With no band, each command is recorded in the log under the tag "WriteCommandToBLE".
 */
package com.yc.pedometer.sdk;

import android.content.Context;
import android.util.Log;

public class WriteCommandToBLE {
    private static final String TAG = "WriteCommandToBLE";
    private static WriteCommandToBLE instance;

    public static WriteCommandToBLE getInstance(Context context) {
        if (instance == null) {
            instance = new WriteCommandToBLE();
        }
        return instance;
    }

    public void setSmsSwitch(boolean open) {
        Log.i(TAG, "setSmsSwitch " + open);
    }

    /** Step length, weight and the daily step goal. */
    public void sendStepLenAndWeightToBLE(boolean isSync) {
        Log.i(TAG, "sendStepLenAndWeightToBLE " + isSync);
    }

    /** Factory reset: the band deletes all its data. */
    public void deleteDevicesAllData() {
        Log.i(TAG, "deleteDevicesAllData");
    }
}

/*
 * Stand-in for the band maker's SDK (the band and its SDK can't be had): the BLE service that
 * holds the GATT connection to the band. No band connects here, so mBluetoothGatt stays null.
 */
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothGatt;

public class BluetoothLeService {
    public BluetoothGatt mBluetoothGatt;

    /** Closes the GATT connection, if any, so that the next connection starts clean. */
    public void resetBluetoothGatt() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }
}

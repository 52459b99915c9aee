package com.yc.pedometer.utils;

import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

public class GattDeviveConnection {

    /** True when the phone holds a GATT connection to a device. */
    public static boolean isConnect(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return !manager.getConnectedDevices(BluetoothProfile.GATT).isEmpty();
    }
}

package com.yc.pedometer.utils;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class GattDeviveConnection {

    /**
     * True when the phone holds a GATT connection to a device. From Android 12 the question needs
     * BLUETOOTH_CONNECT; without it the phone would throw, and no link can be seen.
     */
    public static boolean isConnect(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return !manager.getConnectedDevices(BluetoothProfile.GATT).isEmpty();
    }
}

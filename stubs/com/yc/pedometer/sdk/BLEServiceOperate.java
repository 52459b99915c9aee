/*
 * Stand-in for the band maker's SDK (the band and its SDK can't be had): the entry to the BLE
 * service and the phone's Bluetooth adapter.
 */
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

public class BLEServiceOperate {
    private static BLEServiceOperate instance;
    private final Context mContext;
    private final BluetoothLeService mBleService = new BluetoothLeService();

    private BLEServiceOperate(Context context) {
        mContext = context.getApplicationContext();
    }

    public static BLEServiceOperate getInstance(Context context) {
        if (instance == null) {
            instance = new BLEServiceOperate(context);
        }
        return instance;
    }

    public BluetoothLeService getBleService() {
        return mBleService;
    }

    /** The phone's adapter; null on a phone without Bluetooth. */
    public BluetoothAdapter getBluetoothAdapter() {
        return ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public void disConnect() {
        if (mBleService.mBluetoothGatt != null) {
            mBleService.mBluetoothGatt.disconnect();
        }
        Log.i("BLEServiceOperate", "disConnect");
    }
}

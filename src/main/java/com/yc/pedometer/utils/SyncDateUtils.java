package com.yc.pedometer.utils;

import android.content.Context;

import com.yc.pedometer.MyApplication;

/** The times of the last data sync with the band, kept in the SharedPreferences file "sync_date". */
public class SyncDateUtils {
    private static SyncDateUtils instance;

    public static SyncDateUtils getInstance() {
        if (instance == null) {
            instance = new SyncDateUtils();
        }
        return instance;
    }

    public void removeAllSyncDate() {
        MyApplication.getContext().getSharedPreferences("sync_date", Context.MODE_PRIVATE).edit().clear().apply();
    }
}

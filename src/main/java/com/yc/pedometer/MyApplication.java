package com.yc.pedometer;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the helpers that have no context argument (SPUtil,
 * StringUtil, ...).
 */
public class MyApplication extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}

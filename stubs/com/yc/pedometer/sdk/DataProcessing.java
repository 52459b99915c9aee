/*
 * Stand-in for the band maker's SDK (the band and its SDK can't be had): where the band's data
 * arrives. The receive* methods are what the band sending data looks like: what it supports is
 * stored in SPUtil, quick switches and the live heart rate go to the listeners the app gave.
 */
package com.yc.pedometer.sdk;

import android.content.Context;
import android.util.Log;

import com.yc.pedometer.listener.QuickSwitchListener;
import com.yc.pedometer.listener.RateOf24HourRealTimeListener;
import com.yc.pedometer.utils.SPUtil;

public class DataProcessing {
    private static DataProcessing instance;
    private QuickSwitchListener mQuickSwitchListener;
    private RateOf24HourRealTimeListener mRateListener;

    public static DataProcessing getInstance(Context context) {
        if (instance == null) {
            instance = new DataProcessing();
        }
        return instance;
    }

    public void setOnQuickSwitchListener(QuickSwitchListener listener) {
        mQuickSwitchListener = listener;
    }

    public void setOnRateOf24HourListenerS(RateOf24HourRealTimeListener listener) {
        mRateListener = listener;
    }

    /** Tells the band to clear today's step count; with no band, it is recorded in the log. */
    public void reSetSteps() {
        Log.i("DataProcessing", "reSetSteps");
    }

    /** The band's function word 1 to 5, each bit one function it supports. */
    public void receiveFunctionList(int word, int flags) {
        SPUtil.getInstance().setFunctionList(word, flags);
    }

    /** The band's quick-switch word, each bit one switch it has. */
    public void receiveQuickSwitchList(int flags) {
        SPUtil.getInstance().setQuickSwitchList(flags);
    }

    public void receiveQuickSwitch(int functionType, boolean isOpen) {
        if (mQuickSwitchListener != null) {
            mQuickSwitchListener.OnSwitchChange(functionType, isOpen);
        }
    }

    public void receiveRealTimeRate(int rate) {
        if (mRateListener != null) {
            mRateListener.onRateOf24HourChange(rate, false);
        }
    }
}

package com.yc.pedometer.listener;

/** The band's live heart rate. */
public interface RateOf24HourRealTimeListener {
    void onRateOf24HourChange(int rate, boolean isFinished);
}

package com.yc.pedometer.listener;

/** A quick switch changed on the band. */
public interface QuickSwitchListener {
    void OnSwitchChange(int functionType, boolean isOpen);
}

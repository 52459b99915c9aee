package com.yc.pedometer.customview;

/** Holds the callback through which the blood pressure chart opens its details screen. */
public class BpChartView {

    public interface OnClickBpJumpLisenter {
        void OnClickBpJump();
    }
}

package com.yc.pedometer.customview;

/** Holds the callback through which the heart rate chart opens its details screen. */
public class RateDetailsPointChartView {

    public interface OnClickRateJumpLisenter {
        void OnClickRateJump();
    }
}

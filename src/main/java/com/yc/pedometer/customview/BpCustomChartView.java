package com.yc.pedometer.customview;

/** Holds the callback through which the custom blood pressure chart opens its details screen. */
public class BpCustomChartView {

    public interface OnClickBpJumpLisenter {
        void OnClickBpJump();
    }
}

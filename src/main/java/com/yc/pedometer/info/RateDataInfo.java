package com.yc.pedometer.info;

/** One heart rate reading. */
public class RateDataInfo {
    private final int rate;
    private final int time;

    public RateDataInfo(int rate, int time) {
        this.rate = rate;
        this.time = time;
    }

    public int getRate() {
        return rate;
    }

    /** Minutes of the day. */
    public int getTime() {
        return time;
    }
}

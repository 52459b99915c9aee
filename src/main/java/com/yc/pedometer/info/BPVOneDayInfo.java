/*
 * Immutable blood pressure reading fixed at construction: a time in minutes of the day and a high
 * and a low value, read through the BPV_ getters.
 */
package com.yc.pedometer.info;

/** One blood pressure reading. */
public class BPVOneDayInfo {
    private final int time;
    private final int high;
    private final int low;

    public BPVOneDayInfo(int time, int high, int low) {
        this.time = time;
        this.high = high;
        this.low = low;
    }

    /** Minutes of the day. */
    public int getBPV_time() {
        return time;
    }

    public int getBPV_H() {
        return high;
    }

    public int getBPV_L() {
        return low;
    }
}

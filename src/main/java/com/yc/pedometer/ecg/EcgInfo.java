/*
 * Immutable ECG record set once in the constructor: a calendar string, a start time in minutes of
 * the day and an HRV value.
 */
package com.yc.pedometer.ecg;

/** One ECG measurement. */
public class EcgInfo {
    private final String calendar;
    private final int startTime;
    private final int ecgHRV;

    public EcgInfo(String calendar, int startTime, int ecgHRV) {
        this.calendar = calendar;
        this.startTime = startTime;
        this.ecgHRV = ecgHRV;
    }

    public String getCalendar() {
        return calendar;
    }

    /** Minutes of the day. */
    public int getStartTime() {
        return startTime;
    }

    public int getEcgHRV() {
        return ecgHRV;
    }
}

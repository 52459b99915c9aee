/*
 * An immutable record of one body fat measurement: its calendar string, its start time in minutes
 * and its score, all set once in the constructor.
 */
package com.yc.pedometer.column;

/** One body fat measurement. */
public class BodyInfo {
    private final String calendar;
    private final int startTime;
    private final int bodyScore;

    public BodyInfo(String calendar, int startTime, int bodyScore) {
        this.calendar = calendar;
        this.startTime = startTime;
        this.bodyScore = bodyScore;
    }

    public String getCalendar() {
        return calendar;
    }

    /** Minutes of the day. */
    public int getStartTime() {
        return startTime;
    }

    public int getBodyScore() {
        return bodyScore;
    }
}

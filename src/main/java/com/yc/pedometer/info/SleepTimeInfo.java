/*
 * Takes a night's segments as three parallel arrays of status, duration and time point. The
 * constructor totals them once into deep, light and awake minutes and a count of awake segments.
 * The getters only read those totals, and the arrays are kept as the references passed in.
 */
package com.yc.pedometer.info;

/**
 * One night's sleep, built from its segments. Times are minutes; a segment's status is 0 deep,
 * 1 light or 2 awake.
 */
public class SleepTimeInfo {
    private final int[] sleepStatueArray;
    private final int[] durationTimeArray;
    private final int[] timePointArray;
    private int deepTime, lightTime, awakeTime, awakeCount;

    public SleepTimeInfo(int[] sleepStatueArray, int[] durationTimeArray, int[] timePointArray) {
        this.sleepStatueArray = sleepStatueArray;
        this.durationTimeArray = durationTimeArray;
        this.timePointArray = timePointArray;
        // The loop runs over the status array's length, so the duration array must be at least as
        // long. Any status other than 0 or 1 counts as awake. Statuses [0,1,2,1] with durations
        // [60,90,10,30] give deep 60, light 120, awake 10 and an awake count of 1.
        for (int i = 0; i < sleepStatueArray.length; i++) {
            if (sleepStatueArray[i] == 0) {
                deepTime += durationTimeArray[i];
            } else if (sleepStatueArray[i] == 1) {
                lightTime += durationTimeArray[i];
            } else {
                awakeTime += durationTimeArray[i];
                // Counts awake segments, not awake minutes.
                awakeCount++;
            }
        }
    }

    public int getDeepTime() {
        return deepTime;
    }

    public int getLightTime() {
        return lightTime;
    }

    public int getAwakeTime() {
        return awakeTime;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    /** Time asleep: deep and light sleep, without the awake segments. */
    public int getSleepTotalTime() {
        return deepTime + lightTime;
    }

    public int[] getSleepStatueArray() {
        return sleepStatueArray;
    }

    public int[] getDurationTimeArray() {
        return durationTimeArray;
    }

    public int[] getTimePointArray() {
        return timePointArray;
    }
}

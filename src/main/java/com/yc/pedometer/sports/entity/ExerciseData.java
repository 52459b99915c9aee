package com.yc.pedometer.sports.entity;

/** One finished sport, as the band stored it. */
public class ExerciseData {
    /** Metres. */
    public int distance;
    /** Jumps, for rope skipping. */
    public int count;
    /** Kilocalories. */
    public int calories;

    public ExerciseData(int distance, int count, int calories) {
        this.distance = distance;
        this.count = count;
        this.calories = calories;
    }
}

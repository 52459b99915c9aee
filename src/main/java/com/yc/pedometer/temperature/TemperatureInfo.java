package com.yc.pedometer.temperature;

/** One body temperature reading, in °C. */
public class TemperatureInfo {
    private final float bodyTemperature;
    private final int secondTime;

    public TemperatureInfo(float bodyTemperature, int secondTime) {
        this.bodyTemperature = bodyTemperature;
        this.secondTime = secondTime;
    }

    public float getBodyTemperature() {
        return bodyTemperature;
    }

    /** Seconds of the day. */
    public int getSecondTime() {
        return secondTime;
    }
}

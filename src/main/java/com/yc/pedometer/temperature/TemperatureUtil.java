/*
 * Converts Celsius to Fahrenheit and rounds floats for display, through one lazily created shared
 * instance that holds no state.
 */
package com.yc.pedometer.temperature;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TemperatureUtil {
    private static TemperatureUtil instance;

    public static TemperatureUtil getInstance() {
        if (instance == null) {
            instance = new TemperatureUtil();
        }
        return instance;
    }

    public float celsiusToFahrenheitF(float celsius) {
        // For example, 37 gives 37 * 9 / 5 + 32 = 98.6.
        return celsius * 9f / 5f + 32f;
    }

    /** Rounds half up to the given number of decimals, e.g. (1, 98.06f) gives 98.1. */
    public float roundingToFloatDisplay(int decimals, float value) {
        // Going through Float.toString rounds the digits the float prints as, not its exact binary
        // value.
        return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).floatValue();
    }
}

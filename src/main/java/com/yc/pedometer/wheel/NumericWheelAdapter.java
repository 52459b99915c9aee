/*
 * Supplies a number wheel's item count and item text from a minimum, a maximum and a step.
 */
package com.yc.pedometer.wheel;

/** Items min..max; item i reads min + i * scale. */
public class NumericWheelAdapter {
    private final int min;
    private final int max;
    private final int scale;

    public NumericWheelAdapter(int min, int max, int scale) {
        this.min = min;
        this.max = max;
        this.scale = scale;
    }

    public int getItemsCount() {
        // The count ignores scale. For example, min 30, max 40 and scale 5 give 11 items, the last
        // reading 30 + 10 * 5 = 80.
        return max - min + 1;
    }

    public String getItem(int index) {
        // There is no range check: any index gives min + index * scale.
        return String.valueOf(min + index * scale);
    }
}

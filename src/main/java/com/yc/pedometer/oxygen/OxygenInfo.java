package com.yc.pedometer.oxygen;

/** One blood oxygen reading. */
public class OxygenInfo {
    private final int oxygenValue;
    private final int time;

    public OxygenInfo(int oxygenValue, int time) {
        this.oxygenValue = oxygenValue;
        this.time = time;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    /** Minutes of the day. */
    public int getTime() {
        return time;
    }
}

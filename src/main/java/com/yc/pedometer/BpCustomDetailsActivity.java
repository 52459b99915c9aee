package com.yc.pedometer;

/**
 * The blood pressure screen for device type 1; it shows the same reading.
 */
public class BpCustomDetailsActivity extends BpDetailsActivity {
}

/*
 * An empty screen with only BaseActivity's inherited behaviour.
 */
package com.yc.pedometer;

public class TrainingPlanActivity extends BaseActivity {
}

/*
 * An empty screen that takes all its behaviour from BaseActivity.
 */
package com.yc.pedometer;

public class GuideActivity extends BaseActivity {
}

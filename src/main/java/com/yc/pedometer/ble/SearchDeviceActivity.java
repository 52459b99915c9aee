/*
 * An empty search screen that inherits everything from BaseActivity.
 */
package com.yc.pedometer.ble;

import com.yc.pedometer.BaseActivity;

public class SearchDeviceActivity extends BaseActivity {
}

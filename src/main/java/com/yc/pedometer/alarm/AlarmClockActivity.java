/*
 * An empty alarm screen whose behaviour comes only from BaseActivity.
 */
package com.yc.pedometer.alarm;

import com.yc.pedometer.BaseActivity;

public class AlarmClockActivity extends BaseActivity {
}

/*
 * An activity that adds no members of its own to BaseActivity.
 */
package com.yc.pedometer.event;

import com.yc.pedometer.BaseActivity;

public class EventActivity extends BaseActivity {
}

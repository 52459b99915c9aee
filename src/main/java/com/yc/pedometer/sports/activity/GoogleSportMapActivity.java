/*
 * An activity that adds no members of its own to BaseActivity.
 */
package com.yc.pedometer.sports.activity;

import com.yc.pedometer.BaseActivity;

public class GoogleSportMapActivity extends BaseActivity {
}

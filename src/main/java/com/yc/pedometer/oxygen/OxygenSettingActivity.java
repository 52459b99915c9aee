/*
 * An activity that adds no members of its own to BaseActivity.
 */
package com.yc.pedometer.oxygen;

import com.yc.pedometer.BaseActivity;

public class OxygenSettingActivity extends BaseActivity {
}

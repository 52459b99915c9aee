/*
 * An activity that adds no members of its own to BaseActivity.
 */
package com.yc.pedometer.onlinedial;

import com.yc.pedometer.BaseActivity;

public class OnlineDialActivity extends BaseActivity {
}

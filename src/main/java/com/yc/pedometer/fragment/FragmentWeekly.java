/*
 * An activity that adds no members of its own to BaseActivity.
 */
package com.yc.pedometer.fragment;

import com.yc.pedometer.BaseActivity;

public class FragmentWeekly extends BaseActivity {
}

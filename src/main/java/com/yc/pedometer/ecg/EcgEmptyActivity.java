/*
 * An activity that adds no members of its own to BaseActivity.
 */
package com.yc.pedometer.ecg;

import com.yc.pedometer.BaseActivity;

public class EcgEmptyActivity extends BaseActivity {
}

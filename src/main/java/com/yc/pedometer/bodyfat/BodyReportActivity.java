/*
 * An empty body report screen taking all behaviour from BaseActivity.
 */
package com.yc.pedometer.bodyfat;

import com.yc.pedometer.BaseActivity;

public class BodyReportActivity extends BaseActivity {
}

/*
 * An empty body fat screen with only BaseActivity's behaviour.
 */
package com.yc.pedometer.bodyfat;

import com.yc.pedometer.BaseActivity;

public class BodyEmptyActivity extends BaseActivity {
}

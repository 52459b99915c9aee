/*
 * The common base screen; it adds nothing to FragmentActivity's behaviour.
 */
package com.yc.pedometer;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}

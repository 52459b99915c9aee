/*
 * An empty screen whose behaviour comes only from BaseActivity.
 */
package com.yc.pedometer;

public class HelpActivity extends BaseActivity {
}

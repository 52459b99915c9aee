package com.yc.pedometer;

public class SleepDetailsActivity extends BaseActivity {
}

package com.yc.pedometer;

public class RateDetailsActivity extends BaseActivity {
}

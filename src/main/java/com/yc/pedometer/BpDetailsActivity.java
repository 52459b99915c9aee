package com.yc.pedometer;

public class BpDetailsActivity extends BaseActivity {
}

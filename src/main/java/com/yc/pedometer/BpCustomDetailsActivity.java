package com.yc.pedometer;

public class BpCustomDetailsActivity extends BaseActivity {
}

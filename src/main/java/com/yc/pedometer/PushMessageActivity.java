package com.yc.pedometer;

public class PushMessageActivity extends BaseActivity {
}

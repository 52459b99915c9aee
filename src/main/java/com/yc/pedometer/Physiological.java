package com.yc.pedometer;

public class Physiological extends BaseActivity {
}

package com.yc.pedometer.temperature;

import com.yc.pedometer.BaseActivity;

public class TemperatureDetailsActivity extends BaseActivity {
}

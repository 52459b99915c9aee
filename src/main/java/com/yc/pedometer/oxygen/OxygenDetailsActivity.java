package com.yc.pedometer.oxygen;

import com.yc.pedometer.BaseActivity;

public class OxygenDetailsActivity extends BaseActivity {
}

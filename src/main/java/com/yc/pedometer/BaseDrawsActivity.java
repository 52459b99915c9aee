package com.yc.pedometer;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the screens that draw their own full-screen layout (splash, step goal).
 */
public class BaseDrawsActivity extends FragmentActivity {
}

package com.yc.pedometer;

import android.content.Intent;
import android.os.Bundle;

import com.yc.gloryfit.R;

/** The device tab's app reminders; its one row opens the SMS reminder. */
public class PushMessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message);
        findViewById(R.id.tv_sms_remind).setOnClickListener(v -> startActivity(new Intent(this, SmsRemindActivity.class)));
    }
}

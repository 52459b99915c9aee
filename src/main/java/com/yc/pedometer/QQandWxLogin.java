package com.yc.pedometer;

import android.content.Intent;
import android.os.Bundle;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;

/**
 * The first-launch screen. Its button marks the first open as done and opens the main screen.
 */
public class QQandWxLogin extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            SPUtil.getInstance().setFirstOpenApp(false);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}

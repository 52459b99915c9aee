/*
 * Splash screen that fades its layout in, sets language-related global flags from the system
 * locale, then opens either the login screen on first launch or the main screen. Work runs only
 * when the activity is the root of its task; otherwise it closes at once. The back key is ignored
 * while it is visible.
 */
package com.yc.pedometer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.utils.SPUtil;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

public class SplashActivity extends BaseDrawsActivity
{
	private BLEServiceOperate mBLEServiceOperate;
	private BluetoothLeService mBluetoothLeService;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Translucent navigation is requested only from KitKat on, where the flag exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window =getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// When launched on top of an existing task the activity finishes before inflating
		// anything, so no second splash-to-main flow starts.
		if (!isTaskRoot()){
			finish();
			return;
		}

		super.setContentView(R.layout.activity_splash);
		final LinearLayout splashLayout = findViewById(R.id.rl_splash);

		mBLEServiceOperate = BLEServiceOperate.getInstance(getApplicationContext());
		mBluetoothLeService = mBLEServiceOperate.getBleService();

		LogHome.printAppPhoneMessage();
		// Locale.toString gives forms such as "zh_CN" or "zh_CN_#Hans"; contains() matches both.
		// Chinese locales and any unlisted locale leave IS_NOT_DECOD false, and each listed
		// European or Asian locale sets it true.
		String locale = Locale.getDefault().toString();
		LogHome.i("locale ="+locale);
		if (locale.contains("zh_CN")){
			GlobalVariable.IS_NOT_DECOD = false;
		}else if (locale.contains("zh_TW") || locale.contains("zh_MO") || locale.contains("zh_HK")){
			// Traditional-Chinese regions also set IS_YUEYU_LANGUAGE; no branch here sets it back
			// to false.
			GlobalVariable.IS_NOT_DECOD = false;
			GlobalVariable.IS_YUEYU_LANGUAGE = true;
		}else if (locale.contains("es_ES") || locale.contains("es_US")){
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (locale.contains("ru_RU")){//俄文
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (locale.contains("uk_UA")){//乌克兰文
			GlobalVariable.IS_NOT_DECOD = true;
		}else if(locale.contains("fr_CA") || locale.contains("fr_BE") || locale.contains("fr_CH") ||locale.contains("fr_FR")){//法文
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (locale.contains("it_IT")){//意大利
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (locale.contains("de_DE")){//德文
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (locale.contains("ja_JP")){//日本
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (locale.contains("ko_KR")){//韩文
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (locale.contains("th_TH")){//泰文
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (locale.contains("da_DK")){//丹麦语
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (locale.contains("pl_PL")){//波兰语
			GlobalVariable.IS_NOT_DECOD = true;
		}else if (locale.contains("tr_TR")){//土耳其
			GlobalVariable.IS_NOT_DECOD = true;
		}else {
			GlobalVariable.IS_NOT_DECOD = false;
		}

		// Fades from half to full opacity over 1000 ms; navigation waits for onAnimationEnd, so
		// this duration is the splash time.
		AlphaAnimation animation = new AlphaAnimation(0.5f,1.0f);
		animation.setDuration(1000);
		splashLayout.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}
			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The first-launch path goes to QQandWxLogin and deletes the cached head image;
				// later launches go straight to MainActivity.
				if (SPUtil.getInstance().getFirstOpenApp()){

					Intent intent = new Intent(SplashActivity.this, QQandWxLogin.class);
					startActivity(intent);
					reset();
					finish();
					
				}else {
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

	}

	private void reset()
	{
		// Deletion runs on a new thread so file access does not delay the switch to the next
		// screen.
		new Thread() {
			public void run() {
				String file_jpg = getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/personage_head_heroband7.jpg";
				DataCleanManager.delete(new File(file_jpg));
				
			}
		}.start();
	}

	/**
	 * Decodes a raw resource with RGB_565, two bytes per pixel instead of four, and with the
	 * purgeable and input-shareable options.
	 */
	private Bitmap readBitMap(Context context, int resId)
		{  
	        BitmapFactory.Options opt = new BitmapFactory.Options();  
	        opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	        opt.inPurgeable = true;  
	        opt.inInputShareable = true;  
	        InputStream is = context.getResources().openRawResource(resId);  
	        return BitmapFactory.decodeStream(is,null,opt);  
	    }

	@Override
	public void onBackPressed()
	{
		//don't response while pressed back key
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
}

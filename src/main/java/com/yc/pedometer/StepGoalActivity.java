/*
 * Lets the user pick a daily step target on a cyclic wheel and save it. The wheel position maps to
 * steps as index × 1000 + 2000, and changedListener keeps the chosen index in newValue. Confirming
 * stores the target, broadcasts TADAY_TASK_CHANGE_ACTION and, when BLE is connected, sends the
 * step data to the device at once or queues command index 3.
 */
package com.yc.pedometer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.wheel.NumericWheelAdapter;
import com.yc.pedometer.wheel.OnWheelChangedListener;
import com.yc.pedometer.wheel.WheelView;

/**
 * 目标设置页
 */
public class StepGoalActivity extends BaseDrawsActivity implements View.OnClickListener
{
	protected static final String TAG = "SportsGoalActivity";
	
	private WheelView wheel;
	
	/**
	 * Holds a wheel index, not a step count: seeded from the stored target and replaced by each
	 * wheel change.
	 */
	private int newValue;

	/**
	 * Bounds handed to NumericWheelAdapter along with scale; the index arithmetic uses MIN_TASK as
	 * the zero point.
	 */
	private final int MAX_TASK = 2028;
	private final int MIN_TASK = 2000;

	private int scale = 1000;
	
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step_goal);
		
		mContext = getApplicationContext();
		
		ImageView goal_back = findViewById(R.id.iv_goal_back);
		Button goal_go = findViewById(R.id.iv_goal_go);
		
		goal_back.setOnClickListener(this);
		goal_go.setOnClickListener(this);
		
		initWheelView();

	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_goal_back:
			finish();
			break;
		case R.id.iv_goal_go:
			saveWheelViewData();
			sendBroadcast(new Intent(GlobalVariable.TADAY_TASK_CHANGE_ACTION));
			// Device sync only when connected; with SYNC_CLICK_ENABLE the command goes out now,
			// otherwise index 3 is queued for SyncParameterUtils.
			if(SPUtil.getInstance().getBleConnectStatus()){
				//发送步长步幅到BLE
				if (GlobalVariable.SYNC_CLICK_ENABLE) {
					WriteCommandToBLE.getInstance(mContext).sendStepLenAndWeightToBLE(false);
				} else {
					SyncParameterUtils.getInstance(mContext).addCommandIndex(3, false);
				}
			}
			
			finish();
			break;

		default:
			break;
		}
	}
	
	/**设置滚轮*/
	private void initWheel(int mMin, int mMax)
	{
		wheel.setAdapter(new NumericWheelAdapter(mMin, mMax,scale));

		//设置上次数据
		if (mMax == MAX_TASK){
			int steps = SPUtil.getInstance().getTodayStepsTargetInt();
			// Restores the last target: a stored 8000 gives (8000 − 2000) / 1000 = index 6.
			wheel.setCurrentItem((steps - MIN_TASK) / scale);
		}

		wheel.addChangingListener(changedListener);
		wheel.setCyclic(true);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
	
	/**设置滚轮*/
	private void initWheelView()
	{
		wheel = findViewById(R.id.passw_1);
		wheel.setWheelBackgroundResource(R.drawable.body_wheel_bg);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		wheel.setCurrentPixel(dm);
		wheel.setVisibleItems(5);
		wheel.setValueTextColor(getResources().getColor(R.color.setting_bg_color));
		
		newValue = SPUtil.getInstance().getTodayStepsTargetInt();
		// Integer division truncates, so a stored 8500 also gives index 6 and is saved back as
		// 8000 if the wheel is not moved.
		newValue = (newValue-MIN_TASK) / scale;

		initWheel(MIN_TASK, MAX_TASK);
	
	}
	
	private String saveWheelViewData()
	{
		
		// Index back to steps: index 6 gives 6 × 1000 + 2000 = "8000", stored as a string.
		String task = String.valueOf(newValue*scale + MIN_TASK);
		SPUtil.getInstance().setTodayStepsTarget(task);
		return task;
	}
	
	/**记录滚轮当前选中的位置*/
	private OnWheelChangedListener changedListener = new OnWheelChangedListener()
	{
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue)
		{
			// Qualified with StepGoalActivity.this because the parameter of the same name hides
			// the field.
			StepGoalActivity.this.newValue = newValue;
		}
	};
	

	
}

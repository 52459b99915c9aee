/*
 * Shows and toggles the phone's SMS reminder setting and keeps the switch image, status text and
 * stored preference in step with the device. onCreate draws the stored state, then asks for the
 * SMS-receive and contacts permissions and forces the switch off if they are refused. Taps flip
 * the stored state and, when the device reports support, send it over BLE either at once or as
 * queued command index 84. Switch changes reported back from the device arrive through
 * mQuickSwitchListener, pass through mHandler to the UI thread, and only repaint the switch.
 */
package com.yc.pedometer;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.listener.QuickSwitchListener;
import com.yc.pedometer.log.LogQuickSwitch;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.QuickSwitchUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import rx.functions.Action1;

public class SmsRemindActivity extends BaseActivity implements View.OnClickListener{
	protected static final String TAG = "SmsRemindActivity";
	private TextView sms_remind_status;
	private CheckBox sms_remind_switch;
	private Context mContext;
	private SPUtil mSPUtil;

	/**
	 * Registered with DataProcessing in onCreate and cleared in onDestroy; it packs the reported
	 * function type and on/off flag into a Bundle so the UI work can run in mHandler instead of on
	 * the caller's thread.
	 */
	private QuickSwitchListener mQuickSwitchListener = new QuickSwitchListener() {
		@Override
		public void OnSwitchChange(int functionType, boolean isOpen) {
			LogQuickSwitch.i("短信提醒 functionType="+functionType+",isOpen="+isOpen);
			Message message = new Message();
			message.what = 1;
			Bundle bundle = new Bundle();
			bundle.putInt("QuickSwitchFunctionType",functionType);
			bundle.putBoolean("QuickSwitchIsOpen",isOpen);
			message.setData(bundle);
			mHandler.sendMessage(message);
		}
	};

	/**
	 * Built with no Looper argument while the activity is being constructed, so it binds to the
	 * main thread and handleMessage may safely touch views.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1){
				int functionType = msg.getData().getInt("QuickSwitchFunctionType");
				final boolean isOpen = msg.getData().getBoolean("QuickSwitchIsOpen");
				// Only function type 0x200000 is acted on; any other reported switch is ignored by
				// this screen.
				if (functionType == 0x200000){
					//检查权限系统返回值
					new RxPermissions(SmsRemindActivity.this)
							.request(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS)
							.subscribe(new Action1<Boolean>() {
								@Override
								public void call(Boolean aBoolean) {
									// 在android 6.0之前会默认返回true
									LogUtils.i(TAG,"短信权限 granted ="+aBoolean);
									// The switch follows the device's isOpen whatever the
									// permission result was, and the stored preference is not
									// written here, so SPUtil may still hold the old value until
									// the next tap.
									if (isOpen){
										sms_remind_switch.setBackgroundResource(R.drawable.switch_on);
										sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.sms_remind_open));
									}else {
										sms_remind_switch.setBackgroundResource(R.drawable.switch_off);
										sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.sms_remind_close));
									}
								}
							});
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sms_remind_setting);	
		mContext = getApplicationContext();
		mSPUtil = SPUtil.getInstance();
		ImageView back_iv = findViewById(R.id.back);
		back_iv.setOnClickListener(this);

		sms_remind_status = findViewById(R.id.sms_remind_status);
		sms_remind_switch = findViewById(R.id.sms_remind_switch);
		sms_remind_switch.setOnClickListener(this);

		// First paint uses the stored preference; the permission check below can still override it
		// once its result arrives.
		if (mSPUtil.getSmsRemindSwitch()){
			sms_remind_switch.setBackgroundResource(R.drawable.switch_on);
			sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.sms_remind_open));

		}else {
			sms_remind_switch.setBackgroundResource(R.drawable.switch_off);
			sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.sms_remind_close));
		}

		//检查权限系统返回值
		new RxPermissions(this)
				.request(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS)
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean aBoolean) {
						// 在android 6.0之前会默认返回true
						LogUtils.i(TAG,"短信权限 granted ="+aBoolean);
						// A refused permission turns the reminder off both on screen and in
						// storage, so a stored "on" cannot outlive a revoked permission.
						if (!aBoolean){
							sms_remind_switch.setBackgroundResource(R.drawable.switch_off);
							sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.sms_remind_close));
							mSPUtil.setSmsRemindSwitch(false);
						}

					}
				});

		// Paired with the null registration in onDestroy so the shared DataProcessing instance
		// stops calling into a destroyed activity.
		DataProcessing.getInstance(mContext).setOnQuickSwitchListener(mQuickSwitchListener);
	}

	@Override
	protected void onDestroy() {
		DataProcessing.getInstance(mContext).setOnQuickSwitchListener(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back :
				finish();
				break;
			case R.id.sms_remind_switch :

				// With no BLE connection nothing is toggled and only the connection-status dialog
				// (code 1) is shown.
				if (SPUtil.getInstance().getBleConnectStatus()) {
					//检查权限系统返回值
					new RxPermissions(this)
							.request(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS)
							.subscribe(new Action1<Boolean>() {
								@Override
								public void call(Boolean aBoolean) {
									// 在android 6.0之前会默认返回true
									LogUtils.i(TAG,"短信权限 granted ="+aBoolean);

									// Both support checks must pass before any command is sent;
									// otherwise only the local state and UI change.
									boolean isSupportFourthParameter = GetFunctionList.isSupportFunction_Fourth(65536);
									boolean isSupportQuickSwitchList = QuickSwitchUtils.isSupportQuickSwitchList(0x200000);

									if (aBoolean){
										// Toggle: a stored true becomes false and a stored false
										// becomes true, and the new value is what is sent or
										// queued.
										if (mSPUtil.getSmsRemindSwitch()){
											sms_remind_switch.setBackgroundResource(R.drawable.switch_off);
											sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.sms_remind_close));
											mSPUtil.setSmsRemindSwitch(false);
											if (isSupportFourthParameter && isSupportQuickSwitchList){
												// With SYNC_CLICK_ENABLE the switch value is written
												// straight to the device; otherwise index 84 is
												// queued for SyncParameterUtils to send later.
												if (GlobalVariable.SYNC_CLICK_ENABLE) {
													WriteCommandToBLE.getInstance(mContext).setSmsSwitch(false);
												} else {
													SyncParameterUtils.getInstance(mContext).addCommandIndex(84);
												}
											}
										}else {
											sms_remind_switch.setBackgroundResource(R.drawable.switch_on);
											sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.sms_remind_open));
											mSPUtil.setSmsRemindSwitch(true);
											if (isSupportFourthParameter && isSupportQuickSwitchList){
												if (GlobalVariable.SYNC_CLICK_ENABLE) {
													WriteCommandToBLE.getInstance(mContext).setSmsSwitch(true);
												} else {
													SyncParameterUtils.getInstance(mContext).addCommandIndex(84);
												}
											}
										}
										// 28 is 0x1c, so the confirmation dialog gets a 500 ms
										// animation, no message and the tick image.
										showAlphaDismissDialog(28);
									}else {
										// Refused permission on tap always ends in "off", locally
										// and on a supporting device, even if the switch was
										// already off.
										sms_remind_switch.setBackgroundResource(R.drawable.switch_off);
										sms_remind_status.setText(StringUtil.getInstance().getStringResources(R.string.sms_remind_close));
										mSPUtil.setSmsRemindSwitch(false);
										if (isSupportFourthParameter && isSupportQuickSwitchList){
											if (GlobalVariable.SYNC_CLICK_ENABLE) {
												WriteCommandToBLE.getInstance(mContext).setSmsSwitch(false);
											} else {
												SyncParameterUtils.getInstance(mContext).addCommandIndex(84);
											}
										}
									}

								}
							});
				}else {
					showAlphaDismissDialog(1);
				}
				break;
			default:break;
		}
	}

	/**
	 * Creates and shows an auto-closing dialog, then picks its message or image by code: 0x01
	 * connection state, 0x04 background sync, 0x05 success with tick, 0x15 rate detecting, 0x1c
	 * tick only; any other code adds nothing.
	 */
	private void showAlphaDismissDialog(int resultCodeInfo){
		CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(this);
		if (resultCodeInfo == 0x1c){
			builder.setAnimDuration(500);
		}

		CustomAutoQuitDialog dialog = builder.create();
		dialog.show();

		switch (resultCodeInfo){
			case 0x01:
				// CONNECTION_STATUS equal to 1 shows the "connecting" text; any other value shows
				// the "not connected" text.
				String tips = GlobalVariable.CONNECTION_STATUS == 1 ?
						StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting)
						: StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble);
				builder.setMessage(tips);
				break;
			case 0x04:
				builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
				break;
			case 0x05:
				builder.setMessage(StringUtil.getInstance().getStringResources(R.string.setting_successful));
				builder.setImageRes(R.drawable.icon_gou);
				break;
			case 0x15:
				builder.setMessage(StringUtil.getInstance().getStringResources(R.string.rate_detecting));
				break;
			case 0x1c:
				builder.setMessageVisible(false);
				builder.setImageRes(R.drawable.icon_gou);
				break;
			default:break;
		}
	}

}
